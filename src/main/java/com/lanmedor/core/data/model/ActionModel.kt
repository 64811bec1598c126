package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One action of a loop; sent back as {"action_id", "access_type_id"} when a video is generated. */
class ActionModel : Serializable {
    @SerializedName("action_id")
    var actionId: Int? = null

    @SerializedName("access_type_id")
    var accessTypeId: Int? = null
}
