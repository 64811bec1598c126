package com.lanmedor.ui.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Who an avatar is. traits is a comma-separated list, e.g. "Calm,Witty". */
public class AvatarPersonaModel implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("headline")
    private String headline;
    @SerializedName("expertise")
    private String expertise;
    @SerializedName("gender")
    private String gender;
    @SerializedName("traits")
    private String traits;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public String getGender() {
        return gender;
    }

    public void setTraits(String traits) {
        this.traits = traits;
    }

    /** The traits one by one, as stored (not trimmed); empty when there are none. */
    public List<String> getPersonaTraits() {
        List<String> list = new ArrayList<>();
        if (traits == null || traits.isEmpty()) return list;
        for (String trait : traits.split(",")) {
            if (!trait.trim().isEmpty()) list.add(trait);
        }
        return list;
    }
}
