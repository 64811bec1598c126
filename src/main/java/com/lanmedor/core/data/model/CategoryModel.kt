package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A community category with its suggested keywords and loop topics. isSelected is local. */
class CategoryModel : Serializable {
    @SerializedName("entity_id")
    var entityId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("keywords")
    var keywords: ArrayList<String>? = null

    @SerializedName("topics")
    var topics: ArrayList<SubCategoryModel>? = null

    var isSelected: Boolean = false
}
