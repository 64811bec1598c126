/*
 * Drives the module's avatar screens end to end under Robolectric. Each test opens a screen
 * through the AI navigator, or builds it from the intent that call recorded, then works its views.
 * It checks both the UI and the avatar data read back from the backend that BackendRule runs for
 * the test. Shared state across steps is the backend's stored avatars, AvatarManager's avatar zero
 * and the logged-in user in app_prefs, which the rule sets to user-1. Network answers arrive on
 * the main looper, so waitFor idles it until a screen reaches the expected state. The private
 * helpers at the end open the hub and persona screens, lay out list rows and read step statuses.
 */
package com.lanmedor.ai

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.ui.activity.AvatarPersonaActivity
import com.lanmedor.ai.ui.activity.AvatarSelectActivity
import com.lanmedor.ai.ui.activity.AvatarVoiceActivity
import com.lanmedor.ai.ui.activity.CreateAvatarActivity
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.RedirectedListener
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.core.ui.customview.CustomEditTextWithError
import com.lanmedor.ui.data.model.AvatarModel
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** A host screen that holds an ActivityResultLauncher, as the host app's callers do. */
class AvatarJobsHost : ComponentActivity() {
    /**
     * Registered as a field initializer, so it is in place before the activity starts, as
     * registerForActivityResult requires. The callback is empty because the tests read started
     * intents from the shadow, not results.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
}

/** The avatar jobs (hub, persona, delete, pick, voice notification, host queries) from their entry points, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AvatarJobsTest {
    /**
     * A JUnit rule, so the backend starts, the user is set and AvatarManager's statics are cleared
     * before each test, and the server stops after it.
     */
    @get:Rule val backend = BackendRule()
    /**
     * A getter rather than a stored value, so each use asks the registry again; the !! fails the
     * test at once if no AI navigator is registered.
     */
    private val nav get() = NavigatorRegistry.getAiNavigator()!!

    /**
     * Covers both host overloads of openCreateAvatarActivity. The Intent one forwards the caller's
     * extras. The fromProfile one, used through openHub, shows three steps with only the first
     * ongoing while the user has no avatar, so auto-create stays disabled.
     */
    @Test
    fun hubOpensFromBothHostCallsAndShowsTheStepsOfAvatarZero() {
        val host = Robolectric.buildActivity(AvatarJobsHost::class.java).setup().get()
        nav.openCreateAvatarActivity(host, Intent().putExtra("community_id", "c-7"), host.launcher)
        // nextStartedActivityForResult takes the recorded launch off the shadow's queue, so
        // openHub below sees only its own launch.
        val viaIntent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CreateAvatarActivity::class.java.name, viaIntent.component!!.className)
        assertEquals("c-7", viaIntent.getStringExtra("community_id"))

        val hub = openHub(host, fromProfile = false).get()
        assertEquals(listOf("ONGOING", "PENDING", "PENDING"), statuses(hub))
        assertNull(AvatarManager.getAvatarZero()!!.avatarId) // no avatar yet: the blank one
        assertFalse(hub.findViewById<View>(R.id.btnAutoCreate).isEnabled)
    }

    /**
     * The persona path. The first hub row opens AvatarPersonaActivity, and continuing with all
     * fields filled and one trait creates a new avatar for user-1. Once resumed, the hub marks
     * persona done and the next step ongoing.
     */
    @Test
    fun personaIsCreatedWithPostAndTheHubShowsItDone() {
        val host = Robolectric.buildActivity(AvatarJobsHost::class.java).setup().get()
        val hubCtl = openHub(host, fromProfile = false)
        // row() lays the list out first so a holder exists for position 0; rlMain is the row's
        // tappable area.
        row(hubCtl.get().findViewById(R.id.rvAvatarSteps), 0).findViewById<View>(R.id.rlMain).performClick()
        val next = shadowOf(hubCtl.get()).nextStartedActivity
        assertEquals(AvatarPersonaActivity::class.java.name, next.component!!.className)

        val persona = openPersona(next)
        // each blank field says what goes in it (the field's inner text box holds the hint)
        val hints = listOf(R.id.etName, R.id.etHeadline, R.id.etExpertise)
            .map { (persona.findViewById<CustomEditTextWithError>(it).getChildAt(1) as TextView).hint.toString() }
        // Compared with the string resources rather than literal text, so only a wrong or missing
        // hint fails the check.
        assertEquals(listOf(R.string.av_nm_hint, R.string.av_hl_hint, R.string.av_ex_hint).map(persona::getString), hints)
        fill(persona, "Nova", "Space guide", "Astronomy")
        checkTrait(persona, "Witty")
        persona.findViewById<View>(R.id.btnContinue).performClick()
        // waitFor keeps idling the main looper until the screen has finished, before the backend
        // is read.
        waitFor { persona.isFinishing }

        // No avatar was seeded, so the first element of user-1's avatars is the one this screen
        // just created.
        val created = get("data?user_id=user-1").asJsonArray[0].asJsonObject
        val sent = created["persona"].asJsonObject
        // Gender comes back as male although the test never sets one.
        assertEquals(listOf("Nova", "male", "Witty"), listOf("name", "gender", "traits").map { sent[it].asString })
        assertEquals(created["avatar_id"].asString, AvatarManager.getAvatarZero()!!.avatarId)
        // Pausing and resuming shows the new statuses without reopening the hub. The next check
        // makes sure resuming does not add a second item decoration to the step list.
        hubCtl.pause().resume()
        assertEquals(listOf("DONE", "ONGOING", "PENDING"), statuses(hubCtl.get()))
        assertEquals(1, hubCtl.get().findViewById<RecyclerView>(R.id.rvAvatarSteps).itemDecorationCount) // one, however often it resumes
        val personaRow = row(hubCtl.get().findViewById(R.id.rvAvatarSteps), 0)
        assertEquals("Nova", personaRow.findViewById<TextView>(R.id.tvName).text.toString())
    }

    /**
     * The hub opened from the profile shows the delete option. With no active network, the
     * confirmed delete only shows the no-connection toast and the hub stays open. With the network
     * back, the same confirmation deletes the avatar on the backend and clears avatar zero.
     */
    @Test
    fun deleteAvatarFromProfileOfflineToastsThenDeletesOnline() {
        backend.seedAvatar("Nova")
        val host = Robolectric.buildActivity(AvatarJobsHost::class.java).setup().get()
        val hub = openHub(host, fromProfile = true).get()
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.llDeleteAvatar).visibility)

        val manager = hub.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // Kept so the original network info can be restored after going offline.
        @Suppress("DEPRECATION") val online = manager.activeNetworkInfo
        // A null active network info is what the screen's connectivity check sees as offline.
        connectivity.setActiveNetworkInfo(null)
        confirmDelete(hub)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Uh-oh. We can't connect"))
        assertFalse(hub.isFinishing)

        connectivity.setActiveNetworkInfo(online)
        confirmDelete(hub)
        waitFor { hub.isFinishing }
        assertNull(AvatarManager.getAvatarZero()!!.avatarId)
        // The avatar is gone from the backend, not only from the screen.
        assertEquals(0, get("data?user_id=user-1").asJsonArray.size())
    }

    /**
     * callApiForAvatarList loads the user's own and the library avatars first. The select screen
     * then lists three avatars and shows the own one in its custom-avatar area. It returns the
     * tapped library avatar as a serializable AvatarModel with RESULT_OK.
     */
    @Test
    fun pickAvatarShowsOwnAndLibraryAvatarsAndReturnsTheTappedOne() {
        val id = backend.seedAvatar("Nova")
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        var loaded = false
        // The callback only flags that the list has loaded; waitFor idles the looper until it has.
        nav.callApiForAvatarList(host, false) { loaded = true }
        waitFor { loaded }

        // opened with Leo chosen and closed without a pick (X): the next open starts clean
        val closed = Robolectric.buildActivity(AvatarSelectActivity::class.java,
            Intent(host, AvatarSelectActivity::class.java).putExtra("selected_avatar_id", "lib-avatar-2")).setup().get()
        // The list fills asynchronously, and three is its size once loaded with this data.
        waitFor { closed.findViewById<RecyclerView>(R.id.rvAvatars).adapter!!.itemCount == 3 }
        closed.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(closed.isFinishing)

        val select = Robolectric.buildActivity(AvatarSelectActivity::class.java,
            Intent(host, AvatarSelectActivity::class.java).putExtra("selected_avatar_id", id)).setup().get()
        assertEquals(View.VISIBLE, select.findViewById<View>(R.id.llCustomAvatar).visibility)
        assertEquals("Nova", select.findViewById<TextView>(R.id.tvName).text.toString())
        val list = select.findViewById<RecyclerView>(R.id.rvAvatars)
        waitFor { list.adapter!!.itemCount == 3 }
        // Row 1 is Leo, id lib-avatar-2, the same id that was preselected in the screen closed
        // above.
        val leo = row(list, 1)
        assertEquals("Leo", leo.findViewById<TextView>(R.id.tvName).text.toString())

        // Tapping the row's card finishes the screen at once with the result, so no waiting is
        // needed.
        leo.findViewById<View>(R.id.cvMain).performClick()
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        @Suppress("DEPRECATION")
        val picked = shadowOf(select).resultIntent.getSerializableExtra("selected_avatar") as AvatarModel
        assertEquals("lib-avatar-2", picked.avatarId)
        // The returned model carries the library avatar's persona, not just its id.
        assertEquals("Fitness coach", picked.persona!!.headline)
    }

    /**
     * A voice-generated notification for the user's avatar opens the hub from the profile with
     * shouldOpenVoice, and the hub then starts the voice screen. For an unknown id, no screen
     * starts and an alert dialog shows instead. The listener's onRedirect fires once on the first
     * path, but on the second only when the dialog is dismissed.
     */
    @Test
    fun voiceNotificationOpensTheVoiceStepForAvatarZeroElseTheDeletedDialog() {
        // No face and no voice, so the avatar is incomplete and its voice step is still open.
        val id = backend.seedAvatar("Nova", face = false, voice = null)
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        var redirects = 0
        val listener = object : RedirectedListener { override fun onRedirect() { redirects++ } }

        // The id is upper-cased to check that the match against avatar zero still succeeds.
        nav.manageVoiceGeneratedNotificationClick(host, id.uppercase(), false, listener)
        waitFor { redirects == 1 }
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(CreateAvatarActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("isFromProfile", false) && opened.getBooleanExtra("shouldOpenVoice", false))
        val hub = Robolectric.buildActivity(CreateAvatarActivity::class.java, opened).setup().get()
        // Advances the main looper's clock 400 ms so the hub's delayed start of the voice screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(AvatarVoiceActivity::class.java.name, shadowOf(hub).nextStartedActivityForResult.intent.component!!.className)

        // Drops any leftover recorded launches so the null check below sees only what the second
        // call started.
        shadowOf(host).clearNextStartedActivities()
        nav.manageVoiceGeneratedNotificationClick(host, "av-gone", false, listener)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Still one: the second call has not redirected yet while its dialog is showing.
        assertEquals(1, redirects)
        assertNull(shadowOf(host).nextStartedActivity)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // Lets the dismissal's callbacks run, which is when the second redirect arrives.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, redirects)
    }

    /**
     * isAvatarResponseReady, canAutoCreateVideo and getDefaultAvatarName answer from the loaded
     * avatar list. clearAllData deletes a saved voice draft under voice_assets and resets all
     * three answers.
     */
    @Test
    fun hostQueriesAnswerFromTheStandInsAvatar() {
        backend.seedAvatar("Nova")
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        assertFalse(nav.isAvatarResponseReady())
        var loaded = false
        nav.callApiForAvatarList(host, true) { loaded = true }
        waitFor { loaded }
        assertTrue(nav.isAvatarResponseReady())
        assertTrue(nav.canAutoCreateVideo())
        assertEquals("Nova", nav.getDefaultAvatarName())

        // A file in the external voice_assets folder, written so clearAllData has something to
        // delete.
        val draft = File(host.getExternalFilesDir("voice_assets"), "1.wav").apply { writeText("x") }
        nav.clearAllData()
        assertFalse(draft.exists())
        assertFalse(nav.isAvatarResponseReady())
        assertFalse(nav.canAutoCreateVideo())
        // After clearing, the default name is the empty string, not null.
        assertEquals("", nav.getDefaultAvatarName())
    }

    /**
     * Each hub step follows the avatar's data. With the persona only, the steps are DONE, ONGOING,
     * PENDING. Adding an active voice makes the third DONE while face stays ONGOING. Adding a face
     * makes all three DONE, and only then is auto-create enabled.
     */
    @Test
    fun stepStatusesFollowTheAvatarsDataAndOnlyACompleteAvatarCanAutoCreate() {
        val host = Robolectric.buildActivity(AvatarJobsHost::class.java).setup().get()
        val id = backend.seedAvatar("Nova", face = false, voice = null)
        assertEquals(listOf("DONE", "ONGOING", "PENDING"), statuses(openHub(host, false).get()))

        // Makes the library voice lib-voice-2 active on the avatar through the assets endpoint.
        backend.data("PUT", BackendRule.API + "avatar/assets",
            """{"avatar_id":"$id","data":[{"asset_id":"lib-voice-2","asset_type":"voice","is_active":true}]}""")
        // Clears the cached avatar zero so the next hub loads the changed avatar from the backend.
        AvatarManager.reset()
        val noFace = openHub(host, false).get()
        assertEquals(listOf("DONE", "ONGOING", "DONE"), statuses(noFace))
        assertFalse(noFace.findViewById<View>(R.id.btnAutoCreate).isEnabled)

        // Uploads a face the way the app does: upload-url, PUT of the file, then POST
        // avatar/assets.
        backend.addAsset(id, "face", "lib-avatar-1.png")
        AvatarManager.reset()
        val complete = openHub(host, false).get()
        assertEquals(listOf("DONE", "DONE", "DONE"), statuses(complete))
        assertTrue(complete.findViewById<View>(R.id.btnAutoCreate).isEnabled)
        val voiceRow = row(complete.findViewById(R.id.rvAvatarSteps), 2)
        // The voice row shows the name, gender and tone that the backend holds for lib-voice-2.
        assertEquals("Jonas - Male · Deep", voiceRow.findViewById<TextView>(R.id.tvVoiceName).text.toString())
    }

    /**
     * Editing a seeded avatar from the profile. Continue is enabled only while name, headline and
     * expertise are non-blank and at least one trait is checked. Saving updates the existing
     * avatar id.
     */
    @Test
    fun personaContinueNeedsEveryFieldAndATraitAndAnEditIsAPut() {
        val id = backend.seedAvatar("Nova", face = false, voice = null)
        val host = Robolectric.buildActivity(AvatarJobsHost::class.java).setup().get()
        val hub = openHub(host, fromProfile = true).get()
        row(hub.findViewById(R.id.rvAvatarSteps), 0).findViewById<View>(R.id.rlMain).performClick()
        val persona = openPersona(shadowOf(hub).nextStartedActivity)
        val continueBtn = persona.findViewById<View>(R.id.btnContinue)
        assertEquals("Nova", persona.findViewById<CustomEditTextWithError>(R.id.etName).text.toString())
        assertTrue(continueBtn.isEnabled) // saved trait "Calm" is checked again

        // Whitespace-only text counts as empty, so Continue turns off.
        fill(persona, "  ", "Space guide", "Astronomy")
        assertFalse(continueBtn.isEnabled)
        fill(persona, "Nova", "", "Astronomy")
        assertFalse(continueBtn.isEnabled)
        fill(persona, "Nova", "Space guide", " ")
        assertFalse(continueBtn.isEnabled)
        fill(persona, "Nova", "Star guide", "Astronomy")
        checkTrait(persona, "Calm") // unchecks the only trait
        assertFalse(continueBtn.isEnabled)
        checkTrait(persona, "Bold")
        assertTrue(continueBtn.isEnabled)

        // PUT names the avatar; a POST would name the logged-in user, who is now another one.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
            .putString("genu_user", "user-2").commit()
        continueBtn.performClick()
        waitFor { persona.isFinishing }
        // The edit lands on user-1's seeded avatar, even though prefs now name user-2 as logged
        // in.
        val edited = get("data?user_id=user-1").asJsonArray[0].asJsonObject
        assertEquals(id, edited["avatar_id"].asString)
        assertEquals("Star guide", edited["persona"].asJsonObject["headline"].asString)
        assertEquals("Bold", edited["persona"].asJsonObject["traits"].asString)
        assertEquals(0, get("data?user_id=user-2").asJsonArray.size())
    }

    // ---- helpers ----

    /** The host's call opens the hub through its launcher; the hub loads avatar zero from the stand-in. */
    private fun openHub(host: AvatarJobsHost, fromProfile: Boolean): ActivityController<CreateAvatarActivity> {
        // The Boolean overload of the host call. Robolectric does not run launched activities, so
        // the hub is built below from the recorded intent.
        nav.openCreateAvatarActivity(host, fromProfile, host.launcher)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CreateAvatarActivity::class.java.name, intent.component!!.className)
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(fromProfile, intent.getBooleanExtra("isFromProfile", !fromProfile))
        val ctl = Robolectric.buildActivity(CreateAvatarActivity::class.java, intent).setup()
        // Three step rows mean avatar zero's data has arrived and the adapter is filled.
        waitFor { ctl.get().findViewById<RecyclerView>(R.id.rvAvatarSteps).adapter?.itemCount == 3 }
        return ctl
    }

    /**
     * Builds the persona screen from the intent the hub started and waits until all eight traits
     * have loaded.
     */
    private fun openPersona(intent: Intent): AvatarPersonaActivity {
        val persona = Robolectric.buildActivity(AvatarPersonaActivity::class.java, intent).setup().get()
        val traits = persona.findViewById<RecyclerView>(R.id.rvTraits)
        waitFor { traits.adapter!!.itemCount == 8 }
        row(traits, 0) // binds the rows; saved traits come back checked
        return persona
    }

    /**
     * Writes all three fields on every call, so each call fully replaces the form's text.
     */
    private fun fill(persona: Activity, name: String, headline: String, expertise: String) {
        persona.findViewById<CustomEditTextWithError>(R.id.etName).setText(name)
        persona.findViewById<CustomEditTextWithError>(R.id.etHeadline).setText(headline)
        persona.findViewById<CustomEditTextWithError>(R.id.etExpertise).setText(expertise)
    }

    /**
     * Lays out every trait row so each holder exists, then clicks the checkbox whose text equals
     * trait. first() throws NoSuchElementException when no trait has that text. A click toggles,
     * so a checked trait becomes unchecked.
     */
    private fun checkTrait(persona: Activity, trait: String) {
        val list = persona.findViewById<RecyclerView>(R.id.rvTraits)
        val rows = (0 until list.adapter!!.itemCount).map { row(list, it) }
        rows.first { it.findViewById<TextView>(R.id.checkBox).text == trait }.findViewById<View>(R.id.checkBox).performClick()
    }

    /** The row at [pos], laid out. */
    private fun row(list: RecyclerView, pos: Int): View {
        // Measures and lays out the list in a fixed 1080 by 6000 pixel box so the rows of these
        // short lists get view holders. Without this layout pass, findViewHolderForAdapterPosition
        // returns null and the !! throws.
        val exactly = View.MeasureSpec.EXACTLY
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(6000, exactly))
        list.layout(0, 0, 1080, 6000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The statuses the hub shows: muted row = PENDING, tick = DONE, number = ONGOING. */
    private fun statuses(hub: CreateAvatarActivity): List<String> {
        // Reads exactly three rows, the hub's step count. View type 0 is the muted pending row,
        // and among the other rows a visible tick means done.
        val list = hub.findViewById<RecyclerView>(R.id.rvAvatarSteps)
        row(list, 0)
        return (0 until 3).map {
            val holder = list.findViewHolderForAdapterPosition(it)!!
            when {
                holder.itemViewType == 0 -> "PENDING"
                holder.itemView.findViewById<View>(R.id.ivTick).visibility == View.VISIBLE -> "DONE"
                else -> "ONGOING"
            }
        }
    }

    /**
     * Taps delete and confirms with the yes button of the latest dialog.
     */
    private fun confirmDelete(hub: CreateAvatarActivity) {
        // the double-tap guard's last tap may come from another test (the clock restarts each test)
        Utility::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
        hub.findViewById<View>(R.id.tvDeleteAvatar).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_yes).performClick()
    }

    /**
     * Shorthand for a GET under the avatar API path; it returns the answer's data element.
     */
    private fun get(path: String) = backend.data("GET", BackendRule.API + "avatar/" + path)
}
