package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A loop topic of a category. isSelected is local. */
class SubCategoryModel : Serializable {
    @SerializedName("topic_id")
    var topicId: String? = null

    @SerializedName("topic")
    var topic: String? = null

    var isSelected: Boolean = false
}
