package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A user: a contact's profile (ContactsModel.genuin) and the logged-in user (Utility.getCurrentUserObject). */
class MembersModel : Serializable {
    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("username")
    var userName: String? = null

    @SerializedName("bio")
    var bio: String? = null

    @SerializedName("profile_image")
    var profileImage: String = ""

    @SerializedName("profile_image_l")
    var profileImageL: String? = null

    @SerializedName("profile_image_m")
    var profileImageM: String? = null

    @SerializedName("profile_image_s")
    var profileImageS: String? = null

    /** When true, profileImage names an avatar resource instead of holding a URL. */
    @SerializedName("is_avatar")
    var isAvatar: Boolean = false
}
