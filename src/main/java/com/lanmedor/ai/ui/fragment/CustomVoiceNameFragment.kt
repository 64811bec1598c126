/*
 * Lets the user name or rename an avatar's custom voice, then either go on to audio recording or
 * delete the voice, inside an AvatarCustomVoiceActivity whose flags, voice name and avatar id
 * drive every branch. prepareViews picks one of three layouts from the activity's isCompleted and
 * isInDraft flags: completed, draft or new. Continue runs a microphone permission check; once the
 * permission is held, the name is written to the local database and to the activity before
 * recording opens. Close sends an edited name for a completed voice to the server. Delete is
 * confirmed in a dialog, then removes the voice on the server or from local files.
 */
package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.FragmentCustomVoiceNameBinding
import com.lanmedor.ai.ui.activity.AvatarCustomVoiceActivity
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.MembersModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.core.ui.customview.CustomEditTextWithError
import com.lanmedor.ui.common.CameraUtil
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.data.model.AvatarModel
import com.lanmedor.ui.ui.fragment.Camera2PermissionDialog
import com.google.gson.Gson

import java.io.File
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class CustomVoiceNameFragment : Fragment(), View.OnClickListener {
    private var _binding: FragmentCustomVoiceNameBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; reading it
     * outside that span throws, because the backing field is null there.
     */
    private val binding get() = _binding!!

    /**
     * The hosting activity, cast once in onCreate; the cast throws if the fragment is hosted by
     * any other activity type. It shares state with this fragment: isCompleted, isInDraft,
     * currentVoiceName and avatarId.
     */
    private var context: AvatarCustomVoiceActivity? = null
    private var micPermissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity context
        context = activity as AvatarCustomVoiceActivity?
        arguments?.let {

        }

        // The launcher is registered in onCreate, because the Activity Result API requires
        // registration before the fragment reaches the started state.
        registerActivityForResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCustomVoiceNameBinding.inflate(inflater, container, false)

        return _binding?.root
    }

    override fun onDestroyView() {
        // Cleared here so the fragment does not hold the destroyed view hierarchy; later binding
        // reads would throw.
        _binding = null
        super.onDestroyView()
    }

    private fun registerActivityForResult() {
        micPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // mic permission granted
                sendMicSelected()
                // After a grant, the permission check runs again; if CameraUtil now reports the
                // audio permissions held, it saves the name and opens recording.
                checkPermissionAndGoToRecord()

            } else {
                val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                builder.setTitle(
                    GenuinString.format(
                        LanguageManager.getStringFromKeyResourceId(resources, R.string.mic_ac_sr_t1),
                        Utility.getGlobalBrandForName()
                    )
                )
                builder.setMessage(LanguageManager.getStringFromKeyResourceId(resources, R.string.mic_ac_sr_st))
                builder.setPositiveButton(LanguageManager.getStringFromKeyResourceId(resources, R.string.cta_g_set),
                    DialogInterface.OnClickListener { dialog, which ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // A "package" URI with the app's package name, so the settings screen
                        // opens this app's details page, where the user can grant the microphone
                        // permission by hand.
                        val uri: Uri = Uri.fromParts("package", context?.packageName, null)
                        intent.data = uri
                        AppCompatEmbedActivity.startActivity(this@CustomVoiceNameFragment, intent, true)
                    })
                builder.setNegativeButton(LanguageManager.getStringFromKeyResourceId(resources, R.string.cta_cancel),
                    DialogInterface.OnClickListener { dialog, which -> })
                val alert: AlertDialog = builder.create()
                alert.show()
                // The buttons are read after show(), once the dialog has built them, so that their
                // all-caps text style can be turned off.
                val btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                btnPositive.isAllCaps = false
                val btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                btnNegative.isAllCaps = false
            }
        }
    }

    private fun sendMicSelected() {
        // Tracking Screen
        val logMap = HashMap<String, String>()
        logMap["event_target_screen"] = "none"
        logMap["event_record_screen"] = "create_avatar_voice_info"
        // Analytics only; nothing here affects navigation.
        GenuInApplication.getInstance().sendEventLogs("Microphone Option Selected", logMap)
    }

    private fun sendVoiceDelete(isConfirm: Boolean) {
        // Tracking Screen
        val logMap = HashMap<String, String>()
        logMap["event_target_screen"] = "none"
        logMap["event_record_screen"] = "edit_voice"
        // The same log map is sent under two event names: "Voice Delete Initiated" when the delete
        // button is tapped, and "Voice Deleted" when the dialog is confirmed.
        if (isConfirm) {
            GenuInApplication.getInstance().sendEventLogs("Voice Deleted", logMap)
        } else {
            GenuInApplication.getInstance().sendEventLogs("Voice Delete Initiated", logMap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareViews()
        setOnClickListeners()
    }

    private fun prepareViews() {
        // Completed and draft voices share the edit header and label, and differ only in the
        // button setup below; a new voice keeps the layout's defaults.
        if (context?.isCompleted == true || context?.isInDraft == true) {
            binding.ivHeader.visibility = View.GONE
            binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.ed_vo)
            binding.etVoiceName.setLabel(LanguageManager.getStringFromKeyResourceId(resources,R.string.vo_n))
        }

        // For a completed voice, Continue is hidden and only Delete remains, so leaving through
        // Close in backManage is how a rename is saved.
        if (context?.isCompleted == true) {
            binding.viewWeight.visibility = View.GONE
            binding.btnContinue.visibility = View.GONE
            binding.btnDeleteVoice.visibility = View.VISIBLE
        } else if (context?.isInDraft == true) {
            binding.viewWeight.visibility = View.GONE
            binding.btnContinue.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_r_cntu_cta)
            binding.btnDeleteVoice.visibility = View.VISIBLE
        }

        val member = MembersModel()
        // Falls back to an empty nickname when there is no first avatar or persona, so the
        // placeholder is still formatted.
        val avatarName = AvatarManager.getAvatarZero()?.persona?.name ?: ""
        member.nickname = avatarName
        // get placeholder
        var placeHolder = GenuinString.format(
            LanguageManager.getStringFromKeyResourceId(resources,R.string.v_n_ph), member
        )

        // An existing name wins over the placeholder. Either way the field starts with text, and
        // the counter shows its length, e.g. a 9-character name gives "9/24".
        if (!TextUtils.isEmpty(context?.currentVoiceName)) {
            val voiceName = context?.currentVoiceName ?: ""
            binding.etVoiceName.setText(voiceName)
            binding.etVoiceName.setTextCounter(String.format(Locale.ENGLISH, "%s/24", voiceName.length))
        } else {
            binding.etVoiceName.setText(placeHolder)
            binding.etVoiceName.setTextCounter(String.format(Locale.ENGLISH, "%s/24", placeHolder.length))
        }
        // The hint is set too, so the placeholder still shows once the user clears the field.
        binding.etVoiceName.setHint(placeHolder)

        binding.etVoiceName.setOnTextChangeListener(object :
            CustomEditTextWithError.CustomEditTextWithErrorListeners {
            override fun beforeTextChange(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChange(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun setOnFocusChangeListener(v: View, hasFocus: Boolean) {}

            // Updates the counter on each edit; an empty or null field shows the zero_24 string
            // instead of a formatted count.
            override fun afterTextChange(s: Editable?) {
                if (s != null) {
                    if (!TextUtils.isEmpty(s) && s.isNotEmpty()) {
                        binding.etVoiceName.setTextCounter(String.format(Locale.ENGLISH, "%d/24", s.length))
                    } else {
                        binding.etVoiceName.setTextCounter(LanguageManager.getStringFromKeyResourceId(resources, R.string.zero_24))
                    }
                } else {
                    binding.etVoiceName.setTextCounter(LanguageManager.getStringFromKeyResourceId(resources, R.string.zero_24))
                }
                // Continue is enabled only while the trimmed text is non-empty, so a name of only
                // spaces disables it.
                binding.btnContinue.setEnableDisable(!TextUtils.isEmpty(binding.etVoiceName.getText().trim().toString()))
            }
        })
    }

    private fun setOnClickListeners() {
        // Enabled at start because prepareViews always fills the field; afterTextChange takes over
        // from the first edit on.
        binding.btnContinue.setEnableDisable(true)
        binding.btnContinue.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.btnDeleteVoice.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Debounce: rapid repeat taps are dropped, so permission requests and delete dialogs are
        // not opened twice.
        if (Utility.isMultipleTimeClicked()) return
        when (v) {
            binding.btnContinue -> {
                // The resume event is logged only for drafts; the permission and recording flow
                // below runs in every state.
                if (context?.isInDraft == true) {
                    // Tracking Screen
                    val logMap = HashMap<String, String>()
                    logMap["event_target_screen"] = "none"
                    logMap["event_record_screen"] = "edit_voice"
                    GenuInApplication.getInstance().sendEventLogs("Voice Selected For Resume", logMap)
                }
                checkPermissionAndGoToRecord()
            }

            binding.ivClose -> {
                backManage()
            }

            binding.btnDeleteVoice -> {
                sendVoiceDelete(false)
                showDeleteVoiceAlert()
            }

        }
    }

    /**
     * Public so the activity can route its back press here as well as the close icon.
     */
    fun backManage() {
        // if edit attribute voice then
        val textInput = binding.etVoiceName.getText().trim().toString()
        // The rename is sent only for a completed voice whose trimmed text is non-empty and
        // differs from the stored name, e.g. stored "Old" and typed " New " gives "New", which is
        // sent.
        if (context?.isCompleted == true && !TextUtils.isEmpty(textInput)
            && context?.currentVoiceName != textInput
        ) {
            // The in-memory avatar is updated first, so callApiToEditVoiceName and later screens
            // see the new asset name.
            AvatarManager.getAvatarZero()?.customVoice?.assetName = textInput
            callApiToEditVoiceName()
            // The screen closes right after the request is sent, without waiting for the server's
            // answer.
            context?.closeScreen()
            return
        }

        context?.closeScreen()
    }

    private fun saveVoiceName() {
        val textInput = binding.etVoiceName.getText().trim().toString()
        // An empty current name means the voice has no stored name yet, so a row is inserted;
        // otherwise the existing row for the avatar id is updated. Both steps are skipped when
        // there is no DB helper.
        if (TextUtils.isEmpty(context?.currentVoiceName)) {
            // insert voice name in local db
            if (Utility.getDBHelper() != null) {
                (Utility.getDBHelper() as QueryDataHelper).insertAvatarVoiceName(context?.avatarId ?: "", textInput)
            }

        } else {
            // update name in db
            if (Utility.getDBHelper() != null) {
                (Utility.getDBHelper() as QueryDataHelper).updateAvatarVoiceName(context?.avatarId ?: "", textInput)
            }
        }
        // The activity's copy is updated even when there is no DB helper, so the next prepareViews
        // shows this name.
        context?.currentVoiceName = textInput
    }

    private fun callApiToEditVoiceName() {
        try {
            // Builds {"avatar_id": id, "data": [{"asset_id", "asset_type": "voice", "asset_name",
            // "is_active"}]}, sent as a PUT to the avatar assets endpoint.
            val dataJson = JSONObject()
            dataJson.put("avatar_id", context?.avatarId)
            val dataArray = JSONArray()
            val customVoice = AvatarManager.getAvatarZero()?.customVoice
            val dataModel = JSONObject()
            dataModel.put("asset_id", customVoice?.assetId ?: "")
            dataModel.put("asset_type", "voice")
            // The name is read again from the field, trimmed, matching what backManage compared
            // and stored.
            dataModel.put("asset_name", binding.etVoiceName.getText().trim().toString())
            dataModel.put("is_active", customVoice?.isActive ?: false)
            dataArray.put(dataModel)
            dataJson.put("data", dataArray)

            BaseAPIService(
                GenuInApplication.appContext,
                "ds/ds-backend/api/v1/avatar/assets",
                Utility.getRequestBody(dataJson.toString()),
                true,
                object : ResponseListener {
                    // Both outcomes are ignored, so a failed rename leaves the local assetName
                    // changed.
                    override fun onSuccess(response: String) {
                    }

                    override fun onFailure(error: String) {
                    }

                },
                "PUT",
                true
            )
        } catch (e: Exception) {
            Utility.showLogException(e)
        }
    }

    private fun deleteVoice() {
        // A completed voice is deleted on the server; a draft is deleted locally. If neither flag
        // is set, nothing happens.
        if (context?.isCompleted == true) {
            callApiToDeleteVoice()
        } else if (context?.isInDraft == true) {
            if (Utility.getDBHelper() != null) {
                // The draft's recording is named after the avatar id, e.g. "<avatarId>.wav", in
                // the app's "voice_assets" external files directory.
                val fileName = context?.avatarId + ".wav"
                val file = File(context?.getExternalFilesDir("voice_assets"), fileName)
                if (file.exists()) {
                    file.delete()
                }
                // Local cleanup and closing happen only when a DB helper exists; the file is
                // removed before the voice's local data is cleared.
                AvatarManager.clearVoiceLocalData()
                context?.closeScreen()
            }
        }
    }

    private fun showDeleteVoiceAlert() {
        // A custom dialog with a transparent background and full-width layout, so the shared
        // common_simple_dialog_new layout draws its own frame.
        val cancelDialog = Dialog(requireContext())
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        cancelDialog.setContentView(R.layout.common_simple_dialog_new)
        cancelDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        cancelDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cancelDialog.show()

        // The views are looked up after show(), and each use is null-safe, so a layout without one
        // of these ids simply leaves it unset.
        val dialog_title = cancelDialog.findViewById(R.id.dialog_title) as TextView?
        val dialog_msg = cancelDialog.findViewById(R.id.dialog_message) as TextView?
        dialog_title?.text =
            LanguageManager.getStringFromKeyResourceId(resources, R.string.del_vo)
        dialog_msg?.text =
            LanguageManager.getStringFromKeyResourceId(resources, R.string.del_v_pp_t1)
        val dialog_btn_cancel = cancelDialog.findViewById(R.id.dialog_btn_cancel) as TextView?
        val dialog_btn_yes = cancelDialog.findViewById(R.id.dialog_btn_yes) as TextView?
        dialog_btn_cancel?.setOnClickListener {
            cancelDialog.dismiss()
        }
        dialog_btn_yes?.text =
            LanguageManager.getStringFromKeyResourceId(resources, R.string.cta_del)
        dialog_btn_yes?.setOnClickListener {
            cancelDialog.dismiss()

            sendVoiceDelete(true)
            // The connection check guards deleteVoice as a whole, so deleting a draft also needs a
            // connection.
            if (Utility.isNetworkAvailable(context)) {
                deleteVoice()
            } else {
                Utility.showToast(
                    context,
                    "Uh-oh. We can't connect to your internet. Please check your internet and try again."
                )
            }
        }
    }

    private fun callApiToDeleteVoice() {
        try {
            val map = HashMap<String, String>()
            // Missing ids are sent as empty strings instead of failing before the request.
            map["avatar_id"] = context?.avatarId ?: ""
            map["asset_id"] = AvatarManager.getAvatarZero()?.customVoice?.assetId ?: ""

            BaseAPIService(
                context,
                "ds/ds-backend/api/v1/avatar/delete-assets",
                true,
                map,
                object : ResponseListener {
                    override fun onSuccess(response: String?) {
                        try {
                            val gson = Gson()
                            val jsonResponse = JSONObject(response ?: "")
                            val dataResponse = jsonResponse.getJSONObject("data")
                            val avatarModel = gson.fromJson(dataResponse.toString(), AvatarModel::class.java)
                            // The first entry of the master list is replaced by the avatar
                            // returned from the server, matching getAvatarZero as used elsewhere
                            // here.
                            AvatarManager.masterAvatarList[0] = avatarModel

                            // The screen closes only after a successful parse; a parse error or a
                            // failed request leaves it open.
                            context?.closeScreen()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(error: String?) {
                        // do nothing
                    }
                },
                "DELETE_WITH_QUERY",
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkPermissionAndGoToRecord() {
        // permission check
        if (!CameraUtil.hasPermissionsGranted(
                context,
                Camera2PermissionDialog.AUDIO_PERMISSIONS
            )
        ) {
                // The flag records that the microphone permission has been asked for; it is set
                // before the system prompt is launched.
                SharedPrefUtils.setBoolPreference(context, "is_mic_per_asked", true)
                micPermissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            // The name is saved only here, with the permission held, so a denied request leaves
            // both the database and currentVoiceName unchanged.
            saveVoiceName()
            context?.goToAudioRecordFragment()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @return A new instance of fragment CustomVoiceNameFragment.
         */
        @JvmStatic
        fun newInstance(): CustomVoiceNameFragment {
            // The arguments Bundle is empty; onCreate reads nothing from it, and all state comes
            // from the hosting activity.
            return CustomVoiceNameFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
