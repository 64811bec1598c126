package com.lanmedor.ui.data.model;

import com.google.gson.annotations.SerializedName;
import com.lanmedor.ui.core.enums.AvatarStepStatus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's AI avatar (or a library avatar): persona, face and voices. It is complete once it has
 * a persona, an approved face and an active voice.
 */
public class AvatarModel implements Serializable {
    @SerializedName("avatar_id")
    private String avatarId;
    @SerializedName("library")
    private boolean library;
    @SerializedName("persona")
    private AvatarPersonaModel persona;
    @SerializedName("face")
    private AvatarAssetModel face;
    @SerializedName("active_voice")
    private AvatarAssetModel activeVoice;
    @SerializedName("custom_voice")
    private AvatarAssetModel customVoice;
    @SerializedName("assets")
    private ArrayList<AvatarAssetModel> assets;

    private boolean isSelected;
    /** The creation checklist last shown for this avatar (screen state, not sent or kept). */
    private transient ArrayList<AvatarCreationStep> steps;

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public boolean getLibrary() {
        return library;
    }

    public void setLibrary(boolean library) {
        this.library = library;
    }

    public AvatarPersonaModel getPersona() {
        return persona;
    }

    public void setPersona(AvatarPersonaModel persona) {
        this.persona = persona;
    }

    /** The face; a library avatar carries it as the "face" entry of its assets. */
    public AvatarAssetModel getFace() {
        if (face == null && assets != null) {
            for (AvatarAssetModel asset : assets) {
                if ("face".equals(asset.getAssetType())) return asset;
            }
        }
        return face;
    }

    public AvatarAssetModel getActiveVoice() {
        return activeVoice;
    }

    /** The voice shown on the creation checklist: the active one. */
    public AvatarAssetModel getVoice() {
        return activeVoice;
    }

    public AvatarAssetModel getCustomVoice() {
        return customVoice;
    }

    public ArrayList<AvatarAssetModel> getAssets() {
        return assets;
    }

    public void setAssets(ArrayList<AvatarAssetModel> assets) {
        this.assets = assets;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAvatarComplete() {
        AvatarAssetModel face = getFace();
        return persona != null && face != null && face.isApproved() && activeVoice != null;
    }

    public void setSteps(ArrayList<AvatarCreationStep> steps) {
        this.steps = steps;
    }

    /**
     * Steps 0, 1 and 2 are persona, face and voice. A step whose data this avatar has is DONE, the
     * first one without is ONGOING, and the others without are PENDING.
     */
    public void markAvatarStepsStatus(ArrayList<AvatarCreationStep> steps) {
        AvatarAssetModel face = getFace();
        boolean[] has = {persona != null, face != null && face.isApproved(), activeVoice != null};
        boolean ongoingSet = false;
        for (int i = 0; i < steps.size() && i < has.length; i++) {
            if (has[i]) {
                steps.get(i).setStatus(AvatarStepStatus.DONE);
            } else if (!ongoingSet) {
                steps.get(i).setStatus(AvatarStepStatus.ONGOING);
                ongoingSet = true;
            } else {
                steps.get(i).setStatus(AvatarStepStatus.PENDING);
            }
        }
    }
}
