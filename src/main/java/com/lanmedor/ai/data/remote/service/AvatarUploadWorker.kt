/*
 * Runs as a WorkManager job that uploads one avatar asset, a face image or a voice recording, in
 * two network steps. doWork reads the job input, subscribes to EventBus and calls uploadDp or
 * uploadVoice. Each of these asks the backend for a pre-signed URL, splits it into base and path,
 * and then sends the local file there. Results reach other code through AvatarAssetUploadEvent
 * posts, and for voice also through database status writes and UploadQueueManager. The worker
 * returns success as soon as the chosen method returns, and every listener that posts a result
 * first unregisters the worker from EventBus.
 */
package com.lanmedor.ai.data.remote.service

import android.content.Context
import android.text.TextUtils
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanmedor.ai.data.eventbus.AvatarAssetUploadEvent
import com.lanmedor.camera.data.viewmodel.UploadQueueManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.eventbus.CancelDpEvent
import com.lanmedor.core.data.model.VideoParamsModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.data.remote.webservices.ProgressInterceptor
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.data.model.AvatarAssetModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.File
import java.net.URL

class AvatarUploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Holds the second-step upload call so onCancelWorker can cancel it; it is assigned only in
     * startDpUpload or startVoiceUpload.
     */
    private var uploadAvatarService: BaseAPIService? = null

    /**
     * Set from input data in doWork; because toString is called on a nullable String, a missing
     * key becomes the text "null" rather than an empty string.
     */
    private lateinit var assetFile: String
    private lateinit var from: String
    private lateinit var duration: String
    private lateinit var avatarId: String
    /**
     * Initialized by setFileNames only when assetFile is non-empty; read by startDpUpload,
     * startVoiceUpload and sendBroadcastForAssetUploaded.
     */
    private lateinit var assetDataFile: File
    /**
     * Reported as assetName in the success event; it may carry the user id prefix added by
     * setFileNames, while the uploaded file keeps its own name.
     */
    private lateinit var assetFileName: String


    override fun doWork(): Result {
        assetFile = inputData.getString("ASSET_PATH").toString()
        from = inputData.getString("from").toString()
        duration = inputData.getString("duration").toString()
        avatarId = inputData.getString("avatarId").toString()
        try {
            // Registered before any request, so a CancelDpEvent posted while the upload runs
            // reaches onCancelWorker; the listeners undo this when they finish.
            EventBus.getDefault().register(this)
            setFileNames()
            // Any value other than "avatar_face", including the text "null", takes the voice path.
            if (from == "avatar_face") {
                uploadDp()
            } else {
                uploadVoice()
            }
            // Both upload methods catch their own exceptions, so the catch below mostly covers
            // registration and setFileNames. The upload outcome travels by events, not by this
            // Result.
            val outputData = createOutputData(avatarId)
            Utility.showLog("TAG", "worker success")
            return Result.success(outputData)
        } catch (throwable: Throwable) {
            return Result.failure()
        }
    }

    /**
     * Copies avatarId into the work output; since doWork turns a missing id into "null", the empty
     * branch runs only for an input that was present but empty.
     */
    private fun createOutputData(avatarId: String): Data {
        return if(!TextUtils.isEmpty(avatarId)) {
            Data.Builder().putString("avatarId", avatarId).build()
        }else {
            Data.Builder().putString("avatarId","").build()
        }
    }

    private fun setFileNames() {
        if (!TextUtils.isEmpty(assetFile)) {
            assetDataFile = File(assetFile)
            assetFileName = assetDataFile.name

            // A leading underscore gets the stored user id prepended, e.g. "_face.jpg" with user
            // id "u42" becomes "u42_face.jpg".
            if (assetFileName.startsWith("_")) {
                val userId = SharedPrefUtils.getStringPreference(applicationContext, "genu_user")
                assetFileName = "$userId$assetFileName"
            }
        }
    }

    /**
     * Splits a full URL into the scheme-and-host part and the remainder, because the upload call
     * takes them separately.
     */
    private fun getBaseURLAndPath(uploadURL: String): Array<String>{
        try {
            val url = URL(uploadURL)
            val base = url.protocol + "://" + url.host
            val path = uploadURL.substring(base.length)
            return arrayOf(base, path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A malformed URL yields two empty strings, which are passed on unchanged to the upload
        // call.
        return arrayOf("", "")
    }

    private fun uploadDp() {
        try {
            val params = HashMap<String, String>()
            params["avatar_id"] = avatarId
            params["asset_type"] = "face"
            params["extensions"] = "jpeg"
            // First step: asks the backend for a pre-signed upload URL for one jpeg face asset of
            // this avatar.
            BaseAPIService(applicationContext, "ds/ds-backend/api/v1/avatar/upload-url", true, params, object : ResponseListener {
                override fun onSuccess(response: String) {
                    try {
                        val jObject = JSONObject(response)
                        val dataJson = jObject.getJSONArray("data")
                        val type = object : TypeToken<ArrayList<AvatarAssetModel?>?>() {}.type
                        val tempList: List<AvatarAssetModel> = Gson().fromJson(dataJson.toString(), type)
                        // Only the first entry of the data array is used, and only if the server
                        // tagged it as face; otherwise, or when its URL is empty, no upload starts
                        // and no event is posted.
                        if(tempList.isNotEmpty() && tempList[0].assetType == "face") {
                            val uploadURL = tempList[0].preSignedUrl
                            if (!TextUtils.isEmpty(uploadURL)) {
                                val baseAndPath = getBaseURLAndPath(uploadURL!!)
                                startDpUpload(baseAndPath[0], baseAndPath[1], tempList[0])
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(error: String) {
                    // Unregistering before posting means a later CancelDpEvent for this avatar no
                    // longer reaches a finished worker.
                    unRegisterEventBus()
                    val event = AvatarAssetUploadEvent()
                    event.isFailed = true
                    EventBus.getDefault().post(event)
                }

            }, "GET_DATA", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startDpUpload(baseUrl: String, path: String, asset: AvatarAssetModel) {
        // Sends the whole file as an image/jpeg body; keeping the service in uploadAvatarService
        // lets onCancelWorker stop it.
        val requestBody = Utility.getAvatarRequestBody(assetDataFile, "image/jpeg")
        uploadAvatarService = BaseAPIService(applicationContext, baseUrl, path,
            requestBody, object : ResponseListener {
                override fun onSuccess(response: String) {
                    unRegisterEventBus()
                    // The face path writes nothing to the database and does not notify
                    // UploadQueueManager; only the event carries the result.
                    sendBroadcastForAssetUploaded(asset, "face")
                }

                override fun onFailure(error: String) {
                    unRegisterEventBus()
                    val event = AvatarAssetUploadEvent()
                    event.isFailed = true
                    EventBus.getDefault().post(event)
                }
            }, object : ProgressInterceptor.ProgressListener {
                override fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
                }
            })
    }

    /**
     * Same two-step flow as uploadDp for a wav voice asset, but it also tracks a status per local
     * file through QueryDataHelper.
     */
    private fun uploadVoice(){
        try {
            // Status 1 is written before the URL request, 3 on either failure and 2 on success;
            // each write is skipped when no DB helper exists.
            if (Utility.getDBHelper() != null) {
                (Utility.getDBHelper() as QueryDataHelper).updateAvatarVoiceUploadStatus(assetFile, 1, "", "")
            }
            val params = HashMap<String, String>()
            params["avatar_id"] = avatarId
            params["asset_type"] = "voice"
            params["extensions"] = "wav"
            BaseAPIService(applicationContext, "ds/ds-backend/api/v1/avatar/upload-url", true, params, object : ResponseListener {
                override fun onSuccess(response: String) {
                    try {
                        val jObject = JSONObject(response)
                        val dataJson = jObject.getJSONArray("data")
                        val type = object : TypeToken<ArrayList<AvatarAssetModel?>?>() {}.type
                        val tempList: List<AvatarAssetModel> = Gson().fromJson(dataJson.toString(), type)
                        if(tempList.isNotEmpty() && tempList[0].assetType == "voice") {
                            val uploadURL = tempList[0].preSignedUrl
                            if (!TextUtils.isEmpty(uploadURL)) {
                                val baseAndPath = getBaseURLAndPath(uploadURL!!)
                                startVoiceUpload(baseAndPath[0], baseAndPath[1], tempList[0])
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(error: String) {
                    unRegisterEventBus()
                    if (Utility.getDBHelper() != null) {
                        (Utility.getDBHelper() as QueryDataHelper).updateAvatarVoiceUploadStatus(assetFile, 3, "","")
                    }
                    // notify the upload queue about the failed item
                    val queueItem = VideoParamsModel()
                    queueItem.avatarId = avatarId
                    queueItem.videoFile = assetFile
                    queueItem.duration = duration
                    queueItem.from = "avatar_voice"
                    // The queue is notified on failure as well as on success, with the same fields
                    // and a null third argument in both cases.
                    UploadQueueManager.getInstance()?.videoUploadedCallBack(applicationContext, queueItem, null)

                    val event = AvatarAssetUploadEvent()
                    event.isFailed = true
                    // Unlike the face failure events, voice failure events carry localFilePath.
                    event.localFilePath = assetFile
                    EventBus.getDefault().post(event)
                }

            }, "GET_DATA", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startVoiceUpload(baseUrl: String, path: String, asset: AvatarAssetModel) {
        val requestBody = Utility.getAvatarRequestBody(assetDataFile, "audio/wav")
        uploadAvatarService = BaseAPIService(applicationContext, baseUrl, path,
            requestBody, object : ResponseListener {
                override fun onSuccess(response: String) {
                    unRegisterEventBus()
                    // Stores the assetId and mediaKey that the server returned in the URL step,
                    // not anything from the upload response.
                    if (Utility.getDBHelper() != null) {
                        (Utility.getDBHelper() as QueryDataHelper).updateAvatarVoiceUploadStatus(assetFile, 2, asset.assetId, asset.mediaKey)
                    }
                    // notify the upload queue about the uploaded item
                    val queueItem = VideoParamsModel()
                    queueItem.avatarId = avatarId
                    queueItem.videoFile = assetFile
                    queueItem.duration = duration
                    queueItem.from = "avatar_voice"
                    UploadQueueManager.getInstance()?.videoUploadedCallBack(applicationContext, queueItem, null)
                    sendBroadcastForAssetUploaded(asset, "voice")
                }

                override fun onFailure(error: String) {
                    unRegisterEventBus()
                    if (Utility.getDBHelper() != null) {
                        (Utility.getDBHelper() as QueryDataHelper).updateAvatarVoiceUploadStatus(assetFile, 3, "", "")
                    }
                    // notify the upload queue about the failed item
                    val queueItem = VideoParamsModel()
                    queueItem.avatarId = avatarId
                    queueItem.videoFile = assetFile
                    queueItem.duration = duration
                    queueItem.from = "avatar_voice"
                    UploadQueueManager.getInstance()?.videoUploadedCallBack(applicationContext, queueItem, null)

                    val event = AvatarAssetUploadEvent()
                    event.isFailed = true
                    event.localFilePath = assetFile
                    EventBus.getDefault().post(event)
                }
            }, object : ProgressInterceptor.ProgressListener {
                override fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
                }
            })
    }

    /**
     * The isRegistered check lets this run more than once, e.g. from onCancelWorker and then from
     * a failure callback.
     */
    private fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this@AvatarUploadWorker)) EventBus.getDefault().unregister(this@AvatarUploadWorker)
    }

    /**
     * Builds a fresh AvatarAssetModel instead of reposting the server one: id and mediaKey come
     * from the server entry, type from the argument and name from assetFileName; isFailed is left
     * unset.
     */
    private fun sendBroadcastForAssetUploaded(asset: AvatarAssetModel, assetType: String) { // asset types are face, voice
        val avatarEvent = AvatarAssetUploadEvent()
        avatarEvent.asset = AvatarAssetModel()
        avatarEvent.avatarId = avatarId
        avatarEvent.asset?.assetId = asset.assetId
        avatarEvent.asset?.assetType = assetType
        avatarEvent.asset?.assetName = assetFileName
        avatarEvent.asset?.mediaKey = asset.mediaKey
        avatarEvent.file = assetDataFile
        avatarEvent.localFilePath = assetFile
        EventBus.getDefault().post(avatarEvent)
    }

    /**
     * EventBus calls this for every CancelDpEvent while the worker is registered; events for other
     * avatar ids are ignored.
     */
    @Subscribe
    fun onCancelWorker(cancelDpEvent: CancelDpEvent?) {
        if (cancelDpEvent != null) {
            // Only a cancel for this worker's avatarId unregisters it and cancels the call.
            val paramAvatarId = cancelDpEvent.avatarId
            if (paramAvatarId == avatarId) {
                unRegisterEventBus()
                // Null until the second step starts, so a cancel during the URL request only
                // unregisters the worker.
                if (uploadAvatarService != null) {
                    uploadAvatarService?.cancelCall()
                }
            }
        }
    }

    /**
     * Only logs and defers to Worker; EventBus registration and any running upload are left to the
     * listeners.
     */
    override fun onStopped() {
        Utility.showLog("TAG", "Worker Stopped")
        super.onStopped()
    }
}
