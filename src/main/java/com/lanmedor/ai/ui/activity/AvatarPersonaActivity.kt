/*
 * Lets the user create or edit the persona of the first avatar in AvatarManager.masterAvatarList.
 * The form has three required text fields with live length counters, a gender radio group and a
 * two-column grid of selectable traits loaded from the server. onCreate picks edit mode when that
 * avatar already has a persona, shows placeholder traits, fills the form from the stored persona
 * and then fetches the real trait list. Each text change and trait toggle reruns manageButton,
 * which enables Continue only when all three fields are filled and at least one trait is selected.
 * Continue copies the form into fields through collectData and sends a PUT or POST, whose reply
 * CreatePersonaResponseListener handles.
 */
package com.lanmedor.ai.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import androidx.activity.addCallback
import androidx.recyclerview.widget.GridLayoutManager
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.ActivityAvatarPersonaBinding
import com.lanmedor.ai.ui.adapter.PersonaTrait
import com.lanmedor.ai.ui.adapter.PersonaTraitsAdapter
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.core.ui.customview.CustomEditTextWithError
import com.lanmedor.ui.data.model.AvatarModel
import com.lanmedor.ui.data.viewmodel.SwitchProfileManager
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class AvatarPersonaActivity : AppCompatEmbedActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAvatarPersonaBinding
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned; the
     * isSelected flags on its items feed both manageButton and collectData.
     */
    private val traits = ArrayList<PersonaTrait>()
    private var adapter: PersonaTraitsAdapter? = null
    /**
     * Taken from index 0 of AvatarManager.masterAvatarList in onCreate, so that list must not be
     * empty when this screen opens.
     */
    internal var currentAvatar: AvatarModel? = null
    private var isEditMode = false
    /**
     * These values are set only by collectData and are read by CreatePersonaResponseListener after
     * a successful save, which is why they are internal rather than private.
     */
    internal var name = ""
    internal var headline = ""
    internal var expertise = ""
    private var gender = ""
    internal var traitList = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        binding = ActivityAvatarPersonaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        currentAvatar = AvatarManager.masterAvatarList[0]
        isEditMode = currentAvatar?.getPersona() != null
        // initShimmer runs before prepareViews, so the adapter already exists with its
        // placeholders and the later setAdapter calls only refresh it.
        initShimmer()
        prepareViews()
        callApiForPersonaTraits()
        // Handle the back button event
        onBackPressedDispatcher.addCallback(
            this
        ) { backManage() }
    }

    private fun prepareViews() {
        manageButton()
        setOnClickListeners()
        setTextWatchers()
        setExistingData()
        setAdapter()
    }

    private fun setExistingData() {
        binding.etName.setTextRequired(true)
        binding.etHeadline.setTextRequired(true)
        binding.etExpertise.setTextRequired(true)
        if (isEditMode) {
            binding.etName.setText(currentAvatar?.getPersona()?.getName() ?: "")
            binding.etHeadline.setText(currentAvatar?.getPersona()?.getHeadline() ?: "")
            binding.etExpertise.setText(currentAvatar?.getPersona()?.getExpertise() ?: "")
            // Only the exact value "female" moves the check to rb2; any other stored gender keeps
            // the radio group's initial selection.
            if(currentAvatar?.getPersona()?.getGender() == "female"){
                binding.rb1.isChecked = false
                binding.rb2.isChecked = true
            }
        }
    }

    private fun setTextWatchers() {
        binding.etName.setOnTextChangeListener(object : CustomEditTextWithError.CustomEditTextWithErrorListeners {
            override fun afterTextChange(s: Editable?) {
                manageButton()
                // The counter shows the raw character count against the fixed limit; typing "Ava"
                // gives "3/24". Locale.ENGLISH keeps the digits ASCII whatever the device locale
                // is.
                if (!TextUtils.isEmpty(s) && s != null && s.isNotEmpty()) {
                    binding.etName.setTextCounter(
                        String.format(
                            Locale.ENGLISH, "%d/24", s.length
                        )
                    )
                } else {
                    binding.etName.setTextCounter(
                        LanguageManager.getStringFromKeyResourceId(
                            resources, R.string.zero_24
                        )
                    )
                }
            }

            override fun beforeTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun setOnFocusChangeListener(v: View, hasFocus: Boolean) {}
        })

        binding.etHeadline.setOnTextChangeListener(object : CustomEditTextWithError.CustomEditTextWithErrorListeners {
            override fun afterTextChange(s: Editable?) {
                manageButton()
                if (!TextUtils.isEmpty(s) && s != null && s.isNotEmpty()) {
                    binding.etHeadline.setTextCounter(
                        String.format(
                            Locale.ENGLISH, "%d/80", s.length
                        )
                    )
                } else {
                    binding.etHeadline.setTextCounter(
                        LanguageManager.getStringFromKeyResourceId(
                            resources, R.string.zero_80
                        )
                    )
                }
            }

            override fun beforeTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun setOnFocusChangeListener(v: View, hasFocus: Boolean) {}
        })

        binding.etExpertise.setOnTextChangeListener(object : CustomEditTextWithError.CustomEditTextWithErrorListeners {
            override fun afterTextChange(s: Editable?) {
                manageButton()
                if (!TextUtils.isEmpty(s) && s != null && s.isNotEmpty()) {
                    binding.etExpertise.setTextCounter(
                        String.format(
                            Locale.ENGLISH, "%d/150", s.length
                        )
                    )
                } else {
                    binding.etExpertise.setTextCounter(
                        LanguageManager.getStringFromKeyResourceId(
                            resources, R.string.zero_150
                        )
                    )
                }
            }

            override fun beforeTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun setOnFocusChangeListener(v: View, hasFocus: Boolean) {}
        })
    }

    // Placeholder items shown while the traits are loading
    private fun initShimmer() {
        // All ten placeholders are cleared when the traits request succeeds; if that request fails
        // they stay, and none of them is selected.
        for (i in 0..9) traits.add(PersonaTrait("-1"))
        setAdapter()
    }

    private fun setOnClickListeners() {
        binding.btnContinue.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v === binding.btnContinue) {
            Utility.hideKeyboard(this)
            collectData()
            callApiToCreatePersona()
        } else if (v === binding.ivClose) {
            backManage()
        }
    }

    private fun collectData(){
        name = binding.etName.text.toString().trim()
        headline = binding.etHeadline.text.toString().trim()
        expertise = binding.etExpertise.text.toString().trim()
        // The checked id must belong to a button in the group, and that button's tag string, not
        // its visible label, is what gets sent as gender.
        val selectedRadioButton = binding.root.findViewById<RadioButton>(binding.radioGroup.checkedRadioButtonId)
        gender = selectedRadioButton.tag.toString()
        traitList = ""
        // Builds a comma-joined list with a trailing comma; with "Calm" and "Witty" selected this
        // gives "Calm,Witty,", which the next step trims to "Calm,Witty".
        for (trait in traits) {
            if (trait.isSelected) {
                traitList += "${trait.name},"
            }
        }
        // This needs at least one selected trait, because the trim removes the last character;
        // manageButton enables Continue only in that case.
        traitList = traitList.substring(0, traitList.length - 1)
    }

    private fun callApiToCreatePersona() {
        val jsonObject = JSONObject()
        val req: String
        // An existing persona is updated by avatar id with PUT; a new one is tied to the logged-in
        // user, plus a brand when a brand profile is active, and sent with POST.
        if (isEditMode) {
            jsonObject.put("avatar_id", currentAvatar?.getAvatarId())
            req = "PUT"
        } else {
            jsonObject.put("user_id", Utility.getLoggedInUserId(this))
            val brand: BrandModel? = SwitchProfileManager.isCurrentUserBrandProfile(this@AvatarPersonaActivity)
            if (brand != null) jsonObject.put("brand_id", brand.getBrandId())
            req = "POST"
        }

        val persona = JSONObject()
        persona.put("name", name)
        persona.put("headline", headline)
        persona.put("expertise", expertise)
        persona.put("gender", gender)
        persona.put("traits", traitList)
        jsonObject.put("persona", persona)
        val jsonData = jsonObject.toString()

        // Create and update use the same path and the same persona body; only the method and the
        // id fields differ.
        BaseAPIService(this, "ds/ds-backend/api/v1/avatar/persona", Utility.getRequestBody(jsonData), true, CreatePersonaResponseListener(this), req, true)
    }

    private fun callApiForPersonaTraits(){
        val params = HashMap<String, String?>()
        BaseAPIService(this, "ds/ds-backend/api/v1/avatar/persona/traits", true, params, object :
            ResponseListener {
            override fun onSuccess(response: String) {
                try {
                    val jsonResponse = JSONObject(response)
                    // Expects data to be a flat array of trait name strings; a missing key or a
                    // wrong type throws JSONException, and the placeholders then stay on screen.
                    val dataJson = jsonResponse.getJSONArray("data")
                    traits.clear()

                    for (i in 0 until dataJson.length()) {
                        traits.add(
                            PersonaTrait(dataJson.getString(i))
                        )
                    }

                    if (isEditMode) {
                        for (trait in currentAvatar?.getPersona()?.getPersonaTraits() ?: emptyList()) {
                            // Stored names are trimmed and then must match a server trait exactly,
                            // including case; names with no match are skipped, and only the first
                            // equal item is marked.
                            traits.find { it.name == trait.trim() }?.isSelected = true
                        }
                    }

                    setAdapter()
                    // Preselected traits count before any row is bound.
                    manageButton()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
            }

        }, "GET_DATA", false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setAdapter() {
        // The adapter is created once, on the first call; later calls only refresh it, because
        // every change is made in place on traits. A toggle inside the adapter calls back into
        // manageButton.
        if (adapter == null) {
            binding.rvTraits.layoutManager = GridLayoutManager(this, 2)
            adapter = PersonaTraitsAdapter(traits) {
                manageButton()
            }
            binding.rvTraits.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * This is the only place that decides whether Continue is enabled; collectData relies on that
     * rule to know that at least one trait is selected.
     */
    private fun manageButton() {
        if(!TextUtils.isEmpty(binding.etName.text.toString().trim())
            && !TextUtils.isEmpty(binding.etHeadline.text.toString().trim())
            && !TextUtils.isEmpty(binding.etExpertise.text.toString().trim())
            && traits.count { it.isSelected == true } != 0
        ){
            binding.btnContinue.setEnableDisable(true)
        }else{
            binding.btnContinue.setEnableDisable(false)
        }
    }

    /**
     * Closes the screen with a downward slide; the Continue success path also uses it, so the back
     * button, the close icon and a successful save all leave the same way.
     */
    internal fun backManage() {
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

}
