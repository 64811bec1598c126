/*
 * Gson-mapped community record; every field is nullable and stays null when its key is missing,
 * and the nested brand is parsed with BrandModel's own keys.
 */
package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A community; type compares with CommunityType.value. */
class CommunityModel : Serializable {
    @SerializedName("community_id")
    var communityId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("handle")
    var handle: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("dp")
    var dp: String? = null

    @SerializedName("dp_s")
    var dpS: String? = null

    @SerializedName("color_code")
    var colorCode: String? = null

    @SerializedName("text_color_code")
    var textColorCode: String? = null

    /**
     * Nullable Int, so a missing "type" matches no CommunityType entry; test for null before
     * comparing with PRIVATE_COMMUNITY's 2.
     */
    @SerializedName("type")
    var type: Int? = null

    @SerializedName("category")
    var category: String? = null

    /**
     * Parsed as a full BrandModel.
     */
    @SerializedName("brand")
    var brand: BrandModel? = null
}
