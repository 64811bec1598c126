package com.lanmedor.core.data.model

import java.io.Serializable

/** One file queued for upload: which avatar, the local file, its duration (ms) and where it comes from. */
class VideoParamsModel : Serializable {
    var avatarId: String = ""
    var videoFile: String = ""
    var duration: String = ""
    var from: String = ""
}
