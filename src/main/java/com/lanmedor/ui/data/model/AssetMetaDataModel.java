/*
 * Holds the metadata object that Gson reads into an avatar asset, matched by the SerializedName
 * keys. It is Serializable so it can travel with its AvatarAssetModel.
 */
package com.lanmedor.ui.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Details of an avatar asset: image size, voice duration (ms) and tag, library avatar headline. */
public class AssetMetaDataModel implements Serializable {
    /**
     * An absent key leaves height and width at 0, which is not a real size.
     */
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    /**
     * Kept as text, so a caller must parse it before doing arithmetic. An absent key leaves it
     * null.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("tag")
    private String tag;
    @SerializedName("headline")
    private String headline;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTag() {
        return tag;
    }

    public String getHeadline() {
        return headline;
    }
}
