package com.lanmedor.core.data.eventbus;

/** EventBus event asking the upload of the given avatar's asset to stop. */
public class CancelDpEvent {
    private String avatarId;

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
}
