package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A phone contact; genuin is set when the contact has a profile in the app. */
class ContactsModel : Serializable {
    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("phone_number")
    var phoneNumber: String? = null

    @SerializedName("genuin")
    var genuin: MembersModel? = null
}
