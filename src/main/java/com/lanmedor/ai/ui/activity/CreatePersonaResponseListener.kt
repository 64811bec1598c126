/*
 * Handles the server reply after a persona is saved from AvatarPersonaActivity. It parses the
 * returned avatar, stores it as the first entry of AvatarManager.masterAvatarList, copies the
 * submitted form values into a new persona on the activity's currentAvatar, and closes the screen.
 */
package com.lanmedor.ai.ui.activity

import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.ui.data.model.AvatarModel
import com.lanmedor.ui.data.model.AvatarPersonaModel
import com.google.gson.Gson
import org.json.JSONObject

internal class CreatePersonaResponseListener(private var activity: AvatarPersonaActivity) :
    ResponseListener {
    override fun onSuccess(response: String?) {
        try {
            val jsonResponse = JSONObject(response ?: "")
            val dataResponse = jsonResponse.getJSONObject("data")
            val avatarModel: AvatarModel =
                Gson().fromJson(dataResponse.toString(), AvatarModel::class.java)
            // Gson builds a new AvatarModel here; activity.currentAvatar still points to the
            // object read in onCreate, and the lines below write to that object.
            AvatarManager.masterAvatarList[0] = avatarModel

            activity.currentAvatar?.setPersona(AvatarPersonaModel())
            activity.currentAvatar?.getPersona()?.setName(activity.name)
            activity.currentAvatar?.getPersona()?.setHeadline(activity.headline)
            activity.currentAvatar?.getPersona()?.setExpertise(activity.expertise)
            // Traits are stored as the comma-joined string that collectData built.
            activity.currentAvatar?.getPersona()?.setTraits(activity.traitList)

            // Any parse error skips this, so the screen stays open.
            activity.backManage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(error: String?) {}
}
