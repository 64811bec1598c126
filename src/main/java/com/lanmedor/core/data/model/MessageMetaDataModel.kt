package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Media details of a MessageModel: resolution "WxH", duration in milliseconds, optional link. */
class MessageMetaDataModel : Serializable {
    @SerializedName("resolution")
    var resolution: String? = null

    @SerializedName("duration")
    var duration: String? = null

    @SerializedName("link")
    var link: String? = null
}
