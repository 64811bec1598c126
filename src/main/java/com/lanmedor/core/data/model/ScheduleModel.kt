package com.lanmedor.core.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The AI post scheduler of a loop. A schedulerId of 0 means not created yet. */
class ScheduleModel : Serializable {
    @SerializedName("scheduler_id")
    var schedulerId: Int? = 0

    @SerializedName("keyword")
    var keyword: String? = null

    @SerializedName("avatar_id")
    var avatarId: String? = null

    /** ScheduleIntervalType.value. */
    @SerializedName("interval_type")
    var intervalType: Int? = null
}
