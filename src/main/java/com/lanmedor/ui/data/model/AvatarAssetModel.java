/*
 * Gson fills the annotated fields from an asset object, while the plain fields are set on the
 * device afterwards. The phrase counts follow a custom voice recording, localFilePath points at a
 * file, and the selected, playing and buffering flags drive list rows. AvatarModel reads this
 * class through getAssetType(), to find a library avatar's face among its assets, and through
 * isApproved(), which decides whether the face step counts as done.
 */
package com.lanmedor.ui.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An avatar asset: a face image or a voice (library voice, or the user's own custom voice). The
 * server sends the fields with a SerializedName; the others are local state (lists, players, the
 * voice draft kept in QueryDataHelper).
 */
public class AvatarAssetModel implements Serializable {
    @SerializedName("asset_id")
    private String assetId;
    @SerializedName("asset_name")
    private String assetName;
    /** "face" or "voice". */
    @SerializedName("asset_type")
    private String assetType;
    /**
     * Changes only through parsing, since getLibrary() has no matching setter.
     */
    @SerializedName("library")
    private boolean library;
    /**
     * Null when the object has no metadata key, so check it before reading a size or duration.
     */
    @SerializedName("metadata")
    private AssetMetaDataModel metadata;
    @SerializedName("public_url")
    private String publicUrl;
    @SerializedName("dp_public_url")
    private String dpPublicUrl;
    @SerializedName("pre_signed_url")
    private String preSignedUrl;
    @SerializedName("media_key")
    private String mediaKey;
    /** Training state of a custom voice: "finished" once it can be used. */
    @SerializedName("status")
    private String status;
    /**
     * Like library, message and publicUrl, this is set only by parsing, since this class offers no
     * setter for it.
     */
    @SerializedName("is_active")
    private boolean isActive;
    /**
     * AvatarModel treats a face as present only when this is true, both in isAvatarComplete and in
     * the face step of markAvatarStepsStatus.
     */
    @SerializedName("is_approved")
    private boolean isApproved;
    /** Why a face was not approved. */
    @SerializedName("message")
    private String message;

    /**
     * Boxed, so null means not set yet. Unboxing a null count into an int throws
     * NullPointerException.
     */
    private Integer totalPhraseCount;
    private Integer recordedPhraseCount;
    /**
     * Starts empty rather than null, in both constructors.
     */
    private String localFilePath = "";
    private boolean isSelected;
    private boolean isAudioPlaying;
    /** Written as a field, read through isAudioBuffering(). */
    public boolean audioBuffering;

    /**
     * Gson builds parsed assets through this constructor, so field initialisers run before the
     * annotated fields are filled.
     */
    public AvatarAssetModel() {
    }

    /**
     * Only assetId is set. Every other field keeps its default.
     */
    public AvatarAssetModel(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public boolean getLibrary() {
        return library;
    }

    public AssetMetaDataModel getMetadata() {
        return metadata;
    }

    public void setMetadata(AssetMetaDataModel metadata) {
        this.metadata = metadata;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public String getDpPublicUrl() {
        return dpPublicUrl;
    }

    public void setDpPublicUrl(String dpPublicUrl) {
        this.dpPublicUrl = dpPublicUrl;
    }

    public String getPreSignedUrl() {
        return preSignedUrl;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public String getStatus() {
        return status;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTotalPhraseCount() {
        return totalPhraseCount;
    }

    public void setTotalPhraseCount(Integer totalPhraseCount) {
        this.totalPhraseCount = totalPhraseCount;
    }

    public Integer getRecordedPhraseCount() {
        return recordedPhraseCount;
    }

    public void setRecordedPhraseCount(Integer recordedPhraseCount) {
        this.recordedPhraseCount = recordedPhraseCount;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    public boolean isAudioBuffering() {
        return audioBuffering;
    }
}
