/*
 * Gson-mapped brand record whose fields are filled from the "brand_id", "name", "logo" and
 * "camera_enabled" keys; BrandListManager parses the brand/list "data" array into a list of these,
 * and being Serializable it can travel in a Bundle or Intent.
 */
package com.lanmedor.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A brand. Also the type of SDKSettings.brandConfigs, which adds cameraEnabled.
 */
public class BrandModel implements Serializable {
    /**
     * A primitive int, so a brand whose JSON lacks "brand_id" reads as 0 rather than null.
     */
    @SerializedName("brand_id")
    private int brandId;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    /**
     * A Boolean object rather than boolean: it stays null when "camera_enabled" is absent, so
     * unboxing getCameraEnabled() needs a null check first.
     */
    @SerializedName("camera_enabled")
    private Boolean cameraEnabled;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(Boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }
}
