/*
 * Gson-mapped posted message: the media URL, description text and data, a MessageMetaDataModel and
 * link-out blocks, all nullable.
 */
package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A posted video message. */
class MessageModel : Serializable {
    /**
     * Private with only the getter below, so other code can read the id Gson filled in but cannot
     * replace it.
     */
    @SerializedName("message_id")
    private var messageId: String? = null

    @SerializedName("media_url")
    var mediaUrl: String? = null

    @SerializedName("description_text")
    var descriptionText: String? = null

    @SerializedName("description_data")
    var descriptionData: String? = null

    @SerializedName("meta_data")
    var metaData: MessageMetaDataModel? = null

    @SerializedName("link_outs")
    var linkOuts: ArrayList<LinkOutModel>? = null

    fun getMessageId(): String? = messageId
}
