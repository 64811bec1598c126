/*
 * Holds app-wide avatar state in one singleton: the user's avatar list, library avatars converted
 * into the same model, and phrases for voice training. Network calls replace or extend these lists
 * and then run the caller's callback. The getters treat index 0 of the user list as the user's
 * avatar, and count it as the default only when it is complete. Deleting or clearing removes the
 * voice files and database rows for that avatar before the list is emptied or replaced. The list
 * reads and writes have no locking.
 */
package com.lanmedor.ai.common

import android.content.Context
import android.text.TextUtils
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.data.model.AvatarAssetModel
import com.lanmedor.ui.data.model.AvatarModel
import com.lanmedor.ui.data.model.AvatarPersonaModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.URL

object AvatarManager {
    /**
     * After a parsed fetch or a delete, this holds at least one entry, because an empty result is
     * stored as one blank AvatarModel.
     */
    var masterAvatarList: ArrayList<AvatarModel> = ArrayList()

    /**
     * Filled only by callLibraryForAvatars. Each entry is built from an asset record, not parsed
     * as an AvatarModel.
     */
    var masterLibraryAvatarsList: ArrayList<AvatarModel> = ArrayList()

    /**
     * Each run of callPhrasesForVoiceTraining adds to this list, and nothing in this object clears
     * it.
     */
    var masterPhraseList: ArrayList<String> = ArrayList()

    var isAvatarResponseReady: Boolean = false

    /**
     * Set as soon as a library response arrives, before its body is parsed.
     */
    var isLibraryAvatarResponseReady: Boolean = false

    // Api call for avatar list
    fun callApiForAvatarList(context: Context, shouldShowProgress: Boolean, onResult: () -> Unit) {
        var params: MutableMap<String, Any> = HashMap()
        val userId = Utility.getLoggedInUserId(context)
        params["user_id"] = userId
        // The request is sent with user_id and the "GET_DATA" mode, and the caller decides whether
        // a progress dialog shows. The callback runs only on the success path.
        BaseAPIService(context, "ds/ds-backend/api/v1/avatar/data", true, params, object : ResponseListener {
            override fun onSuccess(response: String) {
                try {
                    val jsonResponse = JSONObject(response)
                    val dataJson: JSONArray = jsonResponse.getJSONArray("data")
                    val listType = object : TypeToken<ArrayList<AvatarModel>>() {}.type
                    val tempList: List<AvatarModel> = Gson().fromJson(dataJson.toString(), listType)
                    masterAvatarList.clear()
                    if(tempList.isNotEmpty()) {
                        masterAvatarList.addAll(tempList)
                    } else {
                        // This blank entry keeps index 0 present. getDefaultAvatar and
                        // canAutoCreateVideo then depend on the blank model's isAvatarComplete.
                        masterAvatarList.add(AvatarModel())
                    }
                    // Set once the list is parsed; a response that can't be parsed leaves it as it was.
                    isAvatarResponseReady = true
                    onResult()
                } catch (e: JSONException) {
                    // On malformed JSON the list and the ready flag stay as they were, and
                    // onResult is not called.
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
            }
        }, "GET_DATA", shouldShowProgress)
    }

    // Api call for library avatar list
    fun callLibraryForAvatars(context: Context, onResult: () -> Unit) {
        val params: MutableMap<String, Any> = HashMap()
        params["asset_type"] = "avatar"
        BaseAPIService(context, "ds/ds-backend/api/v1/avatar/library", true, params, object : ResponseListener {
            override fun onSuccess(response: String) {
                try {
                    isLibraryAvatarResponseReady = true
                    val jsonResponse = JSONObject(response)
                    val dataJson: JSONArray = jsonResponse.getJSONArray("data")
                    val listType = object : TypeToken<ArrayList<AvatarAssetModel>>() {}.type
                    val tempList: List<AvatarAssetModel> = Gson().fromJson(dataJson.toString(), listType)
                    masterLibraryAvatarsList.clear()
                    // Each asset is mapped into the AvatarModel shape. For example, the asset
                    // {assetId "a1", assetName "Ann", publicUrl u} becomes avatarId "a1" with
                    // persona name "Ann" and one "face" asset whose dpPublicUrl is u.
                    for(lAvatarAsset in tempList) {
                        val lAvatar = AvatarModel()
                        lAvatar.avatarId = lAvatarAsset.assetId
                        lAvatar.library = lAvatarAsset.library
                        val lPersona = AvatarPersonaModel()
                        lPersona.name = lAvatarAsset.assetName
                        // The headline is "" when the metadata or its headline is null.
                        lPersona.headline = if(lAvatarAsset.metadata != null) lAvatarAsset.metadata?.headline ?: "" else ""
                        lAvatar.persona = lPersona
                        val lAssetModel = AvatarAssetModel()
                        lAssetModel.dpPublicUrl = lAvatarAsset.publicUrl
                        lAssetModel.assetType = "face"
                        lAvatar.assets = ArrayList()
                        lAvatar.assets?.add(lAssetModel)
                        masterLibraryAvatarsList.add(lAvatar)
                    }
                    onResult()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
            }
        }, "GET_DATA", false)
    }

    fun callApiForDeleteAvatar(context: Context, onResult: () -> Unit) {
        var params: MutableMap<String, Any> = HashMap()
        // When index 0 is missing or incomplete, this sends an empty avatar_id.
        val avatarId = getDefaultAvatar()?.avatarId ?: ""
        params["avatar_id"] = avatarId
        BaseAPIService(context, "ds/ds-backend/api/v1/avatar/delete-avatar", true, params, object : ResponseListener {
            override fun onSuccess(response: String) {
                try {
                    // This must run before the list is cleared. clearVoiceLocalData reads the id
                    // at index 0 to delete database rows, and after the clear it would read the
                    // blank entry's id instead.
                    clearVoiceLocalData()
                    // Remove avatar model from the avatar list
                    masterAvatarList.clear()
                    masterAvatarList.add(AvatarModel())
                    onResult()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
            }
        }, "DELETE_WITH_QUERY", true)
    }

    // API call for fetching phrases for voice video recording
    suspend fun callPhrasesForVoiceTraining(context: Context) {
        try {
            BaseAPIService.showProgressDialog(context)

            // The preference "voice_phrases_url" is used when it is non-empty. Otherwise the URL
            // comes from the string resource.
            val url = URL(SharedPrefUtils.getStringPreference(context, "voice_phrases_url").ifEmpty { context.getString(com.lanmedor.core.R.string.voice_phrases_url) })
            // The blocking read runs on the IO dispatcher. Lines are joined with no separator,
            // which is enough for a JSON array.
            val jsonResponse = withContext(Dispatchers.IO) {
                val connection = url.openConnection()
                val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
                val response = StringBuilder()
                var line: String?
                // Closed in finally, so a read that fails partway releases the stream too.
                try {
                    while ((reader.readLine().also { line = it }) != null) {
                        response.append(line)
                    }
                } finally {
                    reader.close()
                }
                response.toString()
            }

            // The dialog is dismissed before parsing. The catch block dismisses it as well, for
            // failures during the fetch.
            BaseAPIService.dismissProgressDialog()

            val phrasesArray = JSONArray(jsonResponse)
            for (i in 0 until phrasesArray.length()) {
                val phrase = phrasesArray.getString(i)
                masterPhraseList.add(phrase)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BaseAPIService.dismissProgressDialog()
        }
    }

    fun getAvatarZero(): AvatarModel? {
        return if (masterAvatarList.isEmpty()) null else {
            masterAvatarList[0]
        }
    }

    fun getDefaultAvatar(): AvatarModel? {
        // The `!!` is reached only when the list is non-empty, so getAvatarZero cannot return null
        // at that point.
        return if (masterAvatarList.isEmpty() || !getAvatarZero()!!.isAvatarComplete) null else {
            masterAvatarList[0]
        }
    }

    fun getLibraryAvatar(avatarId: String): AvatarModel? {
        return if (masterLibraryAvatarsList.isEmpty()) null else {
            // This searches linearly by id and returns null when no entry matches.
            masterLibraryAvatarsList.find { it.avatarId == avatarId }
        }
    }

    fun canAutoCreateVideo(): Boolean {
        // This gives the same result as checking getDefaultAvatar() != null.
        return if (masterAvatarList.isEmpty() || !getAvatarZero()!!.isAvatarComplete) false else true
    }

    /**
     * The library list and the phrases are kept. Only the user list and both flags go back to
     * their initial state.
     */
    fun reset() {
        masterAvatarList.clear()
        isAvatarResponseReady = false
        isLibraryAvatarResponseReady = false
    }

    fun clearVoiceLocalData() {

        // getExternalFilesDir can return null when storage is unavailable, and then the file step
        // is skipped. File.delete on a non-empty subfolder fails, so only files and empty folders
        // are removed.
        val pVoiceFolder: File? = GenuInApplication.appContext.getExternalFilesDir("voice_assets")
        if (pVoiceFolder != null && pVoiceFolder.isDirectory) {
            val children: Array<String>? = pVoiceFolder.list()
            for (i in children?.indices ?: ArrayList<Int>()) {
                File(pVoiceFolder, children?.get(i) ?: "").delete()
            }
        }
        // Database rows are removed only when index 0 has a non-empty id and a helper exists. The
        // cast assumes that helper is a QueryDataHelper.
        if (!TextUtils.isEmpty(getAvatarZero()?.avatarId) && Utility.getDBHelper() != null) {
            (Utility.getDBHelper() as QueryDataHelper).deleteFromAvatarVoiceMaster(getAvatarZero()?.avatarId)
            (Utility.getDBHelper() as QueryDataHelper).deleteAvatarVoiceAssets(getAvatarZero()?.avatarId)
        }
    }

    fun clearAllData() {
        // Voice data is cleared first, because reset empties the list that supplies the avatar id.
        clearVoiceLocalData()
        reset()
    }
}
