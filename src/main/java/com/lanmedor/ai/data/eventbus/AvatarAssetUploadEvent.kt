/*
 * Mutable payload posted on EventBus: success fills avatarWithAsset, while failure sets isFailed
 * and, where known, reason.
 */
package com.lanmedor.ai.data.eventbus

import com.lanmedor.ui.data.model.AvatarAssetModel
import com.lanmedor.ui.data.model.AvatarModel
import java.io.File

class AvatarAssetUploadEvent {
    var asset: AvatarAssetModel? = null
    var file: File? = null
    var avatarId: String = ""
    var localFilePath: String = ""
    var avatarWithAsset: AvatarModel? = null
    var isFailed: Boolean? = false
    var reason: String = ""
}
