package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A call-to-action block of a post with its links. */
class LinkOutModel : Serializable {
    @SerializedName("style")
    var style: Int = 0

    @SerializedName("cta_text")
    var ctaText: String? = null

    @SerializedName("links")
    var links: ArrayList<LinksModel>? = null
}
