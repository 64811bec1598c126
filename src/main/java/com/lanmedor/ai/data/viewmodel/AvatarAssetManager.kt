/*
 * Queues avatar face and voice uploads as background work and reports the result of registering an
 * uploaded asset with the backend. The upload methods build WorkManager input data and enqueue an
 * AvatarUploadWorker tagged with the file path. They keep the WorkManager instance in shared
 * object state so that work can later be cancelled by tag. callUpdateAPI reads an image's size and
 * type, posts the asset details to the avatar assets endpoint and turns each reply into an
 * AvatarAssetUploadEvent on the default EventBus.
 */
package com.lanmedor.ai.data.viewmodel

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.lanmedor.ai.data.eventbus.AvatarAssetUploadEvent
import com.lanmedor.ai.data.remote.service.AvatarUploadWorker
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.eventbus.CancelDpEvent
import com.lanmedor.core.data.model.VideoParamsModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.ui.data.model.AssetMetaDataModel
import com.lanmedor.ui.data.model.AvatarModel
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

object AvatarAssetManager {

    /**
     * Set by the upload methods; until one of them has run it stays null, and cancelLastSession
     * then does nothing.
     */
    private var workManager: WorkManager? = null

    fun uploadAvatarFace(context: Context?, fileName: String, avatarId: String) {
        // Throws a NullPointerException when context is null, before any work is queued.
        workManager = WorkManager.getInstance(context!!)

        val uploadRequest =
            OneTimeWorkRequestBuilder<AvatarUploadWorker>()
                .setInputData(createInputDataForUri(fileName, avatarId, "avatar_face"))
                .addTag(fileName)
                .build()

        workManager?.enqueue(uploadRequest)
    }

    fun uploadAvatarVoice(context: Context?, videoParamsModel: VideoParamsModel) {
        workManager = WorkManager.getInstance(context!!)
        // Differs from the face upload only in the "from" value and in passing the duration from
        // the model.
        val uploadRequest =
            OneTimeWorkRequestBuilder<AvatarUploadWorker>()
                .setInputData(
                    createInputDataForUri(
                        videoParamsModel.videoFile,
                        videoParamsModel.avatarId,
                        "avatar_voice",
                        videoParamsModel.duration
                    )
                )
                .addTag(videoParamsModel.videoFile)
                .build()
        workManager?.enqueue(uploadRequest)
    }

    private fun createInputDataForUri(
        fileName: String,
        avatarId: String,
        from: String,
        duration: String = "",
    ): Data {
        // Packs the four values under fixed keys as WorkManager Data; duration defaults to an
        // empty string, which is what face uploads send.
        val builder = Data.Builder()
        builder.putString("from", from)
        builder.putString("avatarId", avatarId)
        builder.putString("duration", duration)
        builder.putString("ASSET_PATH", fileName)
        return builder.build()
    }

    private fun cancelLastSession(tag: String) {
        // Posts a CancelDpEvent that carries the tag as its avatar id, then cancels queued work
        // with that tag; does nothing if no upload has run yet.
        if (workManager != null) {
            val cancelDpEvent = CancelDpEvent()
            cancelDpEvent.setAvatarId(tag)
            EventBus.getDefault().post(cancelDpEvent)
            workManager?.cancelAllWorkByTag(tag)
        }
    }

    fun callUpdateAPI(context: Context?, dpChangeEvent: AvatarAssetUploadEvent, existingAssetId: String) {
        try {
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decoding reads only the image header, filling
            // outMimeType, outWidth and outHeight without allocating a bitmap.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(dpChangeEvent.file?.absolutePath, options)
            val mimetype = options.outMimeType
            val metaData = AssetMetaDataModel()
            metaData.height = options.outHeight
            metaData.width = options.outWidth
            val gson = Gson()
            val requestJson = JSONObject()
            // The request holds avatar_id, face_validation set to false, an optional
            // delete_asset_id, and a data array with one asset object carrying id, type, mimetype,
            // metadata and media_key.
            requestJson.put("avatar_id", dpChangeEvent.avatarId)
            requestJson.put("face_validation", false)
            // An empty existingAssetId leaves the delete_asset_id key out entirely.
            if(!TextUtils.isEmpty(existingAssetId)){
                requestJson.put("delete_asset_id", existingAssetId)
            }
            val jsonArrayAsset = JSONArray()
            val jsonObjectAsset = JSONObject()
            // org.json drops a key whose value is null, so when the asset is missing these fields
            // are left out of the object.
            jsonObjectAsset.put("asset_id", dpChangeEvent.asset?.assetId)
            jsonObjectAsset.put("asset_type", dpChangeEvent.asset?.assetType)
            jsonObjectAsset.put("mimetype", mimetype)
            val metaDataObj = JSONObject()
            metaDataObj.put("height", metaData.height)
            metaDataObj.put("width", metaData.width)
            jsonObjectAsset.put("metadata", metaDataObj)
            jsonObjectAsset.put("media_key", dpChangeEvent.asset?.mediaKey)
            jsonArrayAsset.put(jsonObjectAsset)
            requestJson.put("data", jsonArrayAsset)
            val request = requestJson.toString()
            BaseAPIService(
                context,
                "ds/ds-backend/api/v1/avatar/assets",
                Utility.getRequestBody(request),
                true, object : ResponseListener {
                    override fun onSuccess(response: String) {
                        try {
                            val responseObj = JSONObject(response)
                            val dataObj = responseObj.getJSONObject("data")
                            val avatarWithAsset = gson.fromJson(dataObj.toString(), AvatarModel::class.java)
                            // Face approval decides the event: approval posts the parsed model,
                            // while anything else, including false or a missing face, posts a
                            // failure whose reason is the face message or empty.
                            if(avatarWithAsset.face?.isApproved == true){
                                val uploadEvent = AvatarAssetUploadEvent()
                                uploadEvent.avatarWithAsset = avatarWithAsset
                                EventBus.getDefault().post(uploadEvent)
                            }else {
                                val uploadEvent = AvatarAssetUploadEvent()
                                uploadEvent.isFailed = true
                                uploadEvent.reason = avatarWithAsset.face?.message ?: ""
                                EventBus.getDefault().post(uploadEvent)
                            }
                            Utility.showLog("Tag", jsonArrayAsset.toString())
                        } catch (e: Exception) {
                            Utility.showLogException(e)
                            // An answer that can't be read is a failure for the listeners too.
                            val uploadEvent = AvatarAssetUploadEvent()
                            uploadEvent.isFailed = true
                            EventBus.getDefault().post(uploadEvent)
                        }
                    }

                    override fun onFailure(error: String) {
                        // A failed request posts a bare failure event with an empty reason.
                        val uploadEvent = AvatarAssetUploadEvent()
                        uploadEvent.isFailed = true
                        EventBus.getDefault().post(uploadEvent)
                    }
                }, "POST", false
            )
        } catch (e: Exception) {
            Utility.showLogException(e)
        }
    }
}
