package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A loop (group chat): its id, AI post scheduler and actions. */
class LoopsModel : Serializable {
    @SerializedName("chat_id")
    var chatId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("scheduler")
    var scheduler: ScheduleModel? = null

    @SerializedName("actions")
    var actionList: ArrayList<ActionModel>? = null
}
