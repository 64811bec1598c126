/*
 * Gson-mapped link entry of LinkOutModel.links; when the JSON omits them, position reads as 0 and
 * both flags as false.
 */
package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One link of a LinkOutModel. */
class LinksModel : Serializable {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("position")
    var position: Int = 0

    @SerializedName("is_link_valid")
    var isLinkValid: Boolean = false

    @SerializedName("is_preview_loaded")
    var isPreviewLoaded: Boolean = false
}
