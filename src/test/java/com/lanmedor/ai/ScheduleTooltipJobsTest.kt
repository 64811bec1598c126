/*
 * Exercises the schedule screen and the AI tooltip through the AI navigator from
 * NavigatorRegistry, with a FeedLoopActivity as host and BackendRule's server as backend. open
 * asks the navigator to start ScheduleAIPostsActivity for a loop and builds the started intent;
 * result reads the ScheduleModel the screen returns with RESULT_OK. Tests first seed backend state
 * with backend.data, posting a video or a scheduler. After save or delete they read loop/data back
 * to check what the screen sent. The tooltip tests show a popup over an anchor view and step the
 * fake clock to check touch dismissal, the 3500 ms timeout and the three-showing limit of each
 * counter.
 */
package com.lanmedor.ai

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.lanmedor.ai.ui.activity.ScheduleAIPostsActivity
import com.lanmedor.ai.ui.activity.SelectCommunityKeywordActivity
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.core.enums.AutoTooltipType
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.LoopsModel
import com.lanmedor.core.data.model.ScheduleModel
import com.lanmedor.core.other.NavigatorRegistry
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Scheduling AI posts and the AI tooltip, from the host's calls on the AI navigator, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTooltipJobsTest {
    @get:Rule val backend = BackendRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Prefixes only the video-gen path; the scheduler and loop/data paths are given without it.
     */
    private val api = "ds/ds-backend/api/v1/"

    @Test
    fun newScheduleIsPostedThenTheKeptOneIsDeleted() {
        // The returned id is checked against the avatar id the saved schedule carries.
        val avatarId = backend.seedAvatar("Sam")
        // the loop's last AI video was made with the keyword "Running"
        backend.data("POST", "${api}video-gen/create", """{"avatar_id":"$avatarId","loop":{"chat_id":"chat-1"},"video":{"keywords":"Running"}}""")
        val community = CommunityModel().apply { communityId = "comm-1"; name = "Runners" }

        // The loop has no scheduler, so the screen opens as a new schedule.
        val new = open(LoopsModel().apply { chatId = "chat-1" }, community)
        // The keyword and avatar rows show only once loading ends.
        waitFor { new.view(R.id.llKeyword).isShown && new.view(R.id.llAvatar).isShown }
        // "Morning runs" is the loop name open passes, and Daily is the label for a missing
        // interval.
        assertEquals(listOf("Schedule AI posts", "Runners", "Morning runs", "Sam (custom)", "Running", "Daily"),
            listOf(R.id.tvScheduleHeader, R.id.tvCommunityName, R.id.tvLoopName, R.id.tvAvatarName,
                R.id.tvSelectedKeyword, R.id.tvScheduleType).map { new.label(it) })
        assertTrue(new.label(R.id.tvCategory).startsWith("Category: ") && new.label(R.id.tvTopic).startsWith("Topic: "))
        assertFalse(new.view(R.id.llDeleteSchedule).isShown)
        assertTrue(new.view(R.id.tvSave).isEnabled)
        click(new.view(R.id.tvSave))
        waitFor { new.isFinishing }
        val posted = result(new)
        // The backend gives the new schedule a positive id, and interval 1 is the Daily that was
        // shown.
        assertTrue(posted.schedulerId!! > 0)
        assertEquals(listOf("Running", avatarId, 1), listOf(posted.keyword, posted.avatarId, posted.intervalType))

        // the host reads the loop again: the stand-in kept its scheduler, so the screen edits it
        val loop = Gson().fromJson(backend.data("GET", "loop/data?chat_id=chat-1"), LoopsModel::class.java)
        assertEquals(posted.schedulerId, loop.scheduler!!.schedulerId)
        val edit = open(loop, community)
        waitFor { edit.view(R.id.llKeyword).isShown && edit.view(R.id.llAvatar).isShown }
        assertEquals("Edit schedule", edit.label(R.id.tvScheduleHeader))
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val online = cm.activeNetworkInfo
        // With no active network, the screen's connectivity check fails before any delete request.
        shadowOf(cm).setActiveNetworkInfo(null)
        confirmDelete(edit)
        assertEquals("Uh-oh. We can't connect to your internet. Please check your internet and try again.",
            ShadowToast.getTextOfLatestToast())
        // Offline, the toast shows, the screen stays open and nothing is deleted.
        assertFalse(edit.isFinishing)
        // Puts back the saved network info so the second delete goes through.
        shadowOf(cm).setActiveNetworkInfo(online)
        confirmDelete(edit)
        waitFor { edit.isFinishing }
        // A deleted schedule comes back with id 0 and no keyword, and the backend's loop loses its
        // scheduler.
        assertEquals(0, result(edit).schedulerId)
        assertNull(result(edit).keyword)
        assertFalse(backend.data("GET", "loop/data?chat_id=chat-1").asJsonObject.has("scheduler"))
    }

    /** schedulerId 0 is new, anything else (null included) edits; interval_type maps to its label, missing or unknown to Daily. */
    @Test
    fun newOrEditAndIntervalLabelFollowTheLoadedScheduler() {
        // Each triple is a scheduler id, an interval type and the expected label; type 9 is
        // unknown, so it falls back to Daily.
        for ((id, type, want) in listOf(Triple(0, null, "Daily"), Triple(null, 9, "Daily"), Triple(5, 2, "Weekly"),
                Triple(6, 3, "Monthly"), Triple(7, 4, "Fortnightly"))) {
            // chat-9 has no backend data, and only the header, delete row and interval label are
            // checked, so there is nothing to wait for.
            val screen = open(LoopsModel().apply { chatId = "chat-9"; scheduler = ScheduleModel().apply { schedulerId = id; intervalType = type } })
            // The id is the failure message, naming the case that broke.
            assertEquals("$id", if (id == 0) "Schedule AI posts" else "Edit schedule", screen.label(R.id.tvScheduleHeader))
            assertEquals("$id", id != 0, screen.view(R.id.llDeleteSchedule).isShown)
            assertEquals("$type", want, screen.label(R.id.tvScheduleType))
        }
    }

    /** Save needs a keyword and an avatar and, when editing, a change; the interval picked in the menu is PATCHed. */
    @Test
    fun saveNeedsKeywordAvatarAndAChange() {
        // chat-3 has no video and no avatar is seeded, so both the keyword and the avatar are
        // missing.
        val blank = open(LoopsModel().apply { chatId = "chat-3" }) // no avatar, and no video to take a keyword from
        waitFor { blank.view(R.id.llNoAvatar).isShown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(blank.view(R.id.tvSave).isEnabled)
        // A video made with a library avatar gives chat-2 a keyword, while the user still has no
        // avatar of their own.
        backend.data("POST", "${api}video-gen/create", """{"avatar_id":"lib-avatar-1","loop":{"chat_id":"chat-2"},"video":{"keywords":"Yoga"}}""")
        val noAvatar = open(LoopsModel().apply { chatId = "chat-2" }) // the user has no complete avatar
        waitFor { noAvatar.view(R.id.llKeyword).isShown && noAvatar.view(R.id.llNoAvatar).isShown }
        assertFalse(noAvatar.view(R.id.tvSave).isEnabled)

        // The response holds the kept scheduler, whose id is checked after the save; interval 2
        // shows as Weekly.
        val kept = backend.data("POST", "scheduler", """{"chat_id":"chat-2","keyword":"Yoga","avatar_id":"lib-avatar-2","interval_type":2}""")
        val edit = open(Gson().fromJson(backend.data("GET", "loop/data?chat_id=chat-2"), LoopsModel::class.java))
        waitFor { edit.view(R.id.llKeyword).isShown && edit.view(R.id.llAvatar).isShown }
        assertEquals(listOf("Leo", "Weekly"), listOf(edit.label(R.id.tvAvatarName), edit.label(R.id.tvScheduleType)))
        // An edit with nothing changed keeps Save disabled.
        assertFalse(edit.view(R.id.tvSave).isEnabled)
        pickInterval(edit, R.id.cardMonthly)
        assertEquals("Monthly", edit.label(R.id.tvScheduleType))
        assertTrue(edit.view(R.id.tvSave).isEnabled)
        pickInterval(edit, R.id.cardWeekly)
        // Picking the loaded Weekly again disables Save, so Save compares against the loaded
        // values, not against whether a pick was made.
        assertFalse(edit.view(R.id.tvSave).isEnabled)
        // Fortnightly is interval 4, the value the PATCH must carry.
        pickInterval(edit, R.id.cardFortnightly)
        click(edit.view(R.id.tvSave))
        waitFor { edit.isFinishing }
        val id = kept.asJsonObject["scheduler"].asJsonObject["scheduler_id"].asInt
        assertEquals(listOf(id, 4, "lib-avatar-2"), result(edit).let { listOf(it.schedulerId, it.intervalType, it.avatarId) })
        // The backend stored the new interval too.
        assertEquals(4, backend.data("GET", "loop/data?chat_id=chat-2").asJsonObject["scheduler"].asJsonObject["interval_type"].asInt)

        // the category's keywords can't be had: loading ends, and the keyword row shows and opens the picker
        backend.server.fail("ds/brand_content_classifier/cat_top_kws")
        val noSuggestions = open(Gson().fromJson(backend.data("GET", "loop/data?chat_id=chat-2"), LoopsModel::class.java))
        waitFor { noSuggestions.view(R.id.llKeyword).isShown }
        // The keyword still comes from the kept scheduler, and the shimmer stops instead of
        // loading forever.
        assertEquals("Yoga", noSuggestions.label(R.id.tvSelectedKeyword))
        assertFalse(noSuggestions.view(R.id.shimmerAIKeywords).isShown)
        click(noSuggestions.view(R.id.llKeyword))
        assertEquals(SelectCommunityKeywordActivity::class.java.name, shadowOf(noSuggestions).nextStartedActivity.component!!.className)
    }

    @Test
    fun aiTooltipShowsAboveTheAnchorAndDismissesOnTouchOrAfter3500ms() {
        val anchor = anchor()
        show(anchor, AutoTooltipType.AUTO_CREATE_LOOP)
        val tip = shadowOf(app).latestPopupWindow
        assertTrue(tip.isShowing)
        val image = tip.contentView as ImageView
        assertEquals(R.id.ivTooltip, image.id)
        // The image is the drawable id passed to showAIToolTip.
        assertEquals(R.drawable.ic_auto_onboard1, shadowOf(image.drawable).createdFromResId)
        val top = IntArray(2).also(anchor::getLocationOnScreen)[1]
        // The window's y plus the image height ends at or above the anchor's top on screen, so the
        // tip sits above the anchor.
        assertTrue((tip.contentView.rootView.layoutParams as WindowManager.LayoutParams).y + image.height <= top)
        // A touch anywhere on the popup's root dismisses it.
        tip.contentView.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(tip.isShowing)

        show(anchor, AutoTooltipType.AUTO_CREATE_LOOP)
        val second = shadowOf(app).latestPopupWindow
        // At 3400 ms the tip still shows; 200 ms later, past 3500 ms, it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400))
        assertTrue(second.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(second.isShowing)
    }

    /** Each counter (community, loop, every other type) lets its tooltip show three times, then never. */
    @Test
    fun tooltipCounterAllowsThreeShowingsPerType() {
        val anchor = anchor()
        for ((type, key) in listOf(AutoTooltipType.AUTO_CREATE_COMMUNITY to "count_auto_community_tooltip_shown",
                AutoTooltipType.AUTO_CREATE_LOOP to "count_auto_loop_tooltip_shown",
                AutoTooltipType.AUTO_CREATE_VIDEO to "count_auto_video_tooltip_shown")) {
            // A showing counts only if a new popup appeared and is up; each is dismissed at once,
            // so the next show starts with none open.
            val shown = (1..4).map {
                val before = shadowOf(app).latestPopupWindow
                show(anchor, type)
                val tip = shadowOf(app).latestPopupWindow
                (tip !== before && tip.isShowing).also { tip?.dismiss() }
            }
            // The fourth showing is refused, and the stored count stays at 3 instead of counting
            // it.
            assertEquals("$type", listOf(true, true, true, false), shown)
            assertEquals(3, SharedPrefUtils.getIntPreference(app, key))
        }
    }

    // ---- helpers ----

    /** The host's call: opens the schedule screen for [loop] and starts the activity it asked for. */
    private fun open(loop: LoopsModel, community: CommunityModel? = null): Activity {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        // Opens with a new host each call and passes "Morning runs" as the loop name.
        NavigatorRegistry.getAiNavigator()!!.openScheduleAIPostsActivity(host, loop, community, loop.chatId!!, "Morning runs")
        return Robolectric.buildActivity(ScheduleAIPostsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun result(screen: Activity): ScheduleModel {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Uses the typed getSerializableExtra overload, which needs API 33 or later.
        return shadowOf(screen).resultIntent.getSerializableExtra("scheduler_model", ScheduleModel::class.java)!!
    }

    private fun confirmDelete(screen: Activity) {
        click(screen.view(R.id.tvDeleteSchedule))
        // Deleting needs the yes button of the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_yes).performClick()
    }

    private fun pickInterval(screen: Activity, card: Int) {
        click(screen.view(R.id.cardScheduleMenu))
        val menu = shadowOf(app).latestPopupWindow
        menu.contentView.findViewById<View>(card).performClick()
        // Picking a card also closes the interval menu.
        assertFalse(menu.isShowing)
    }

    /** Taps a view past the screen's 500 ms double-tap guard. */
    private fun click(view: View) {
        // 600 ms is past the 500 ms guard, so every tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    private fun anchor(): View {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        val anchor = View(host)
        // The anchor is 100 by 50 at the bottom of the content view, leaving room above it for the
        // tip.
        host.setContentView(FrameLayout(host).apply { addView(anchor, FrameLayout.LayoutParams(100, 50, Gravity.BOTTOM)) })
        // Lets layout run, so getLocationOnScreen reports the anchor's real position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return anchor
    }

    private fun show(anchor: View, type: AutoTooltipType) {
        NavigatorRegistry.getAiNavigator()!!.showAIToolTip(anchor.context, anchor, type, R.drawable.ic_auto_onboard1, 20f, false)
        // Runs whatever the show call posted, so the popup is up before the checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.view(id: Int): View = findViewById(id)
    private fun Activity.label(id: Int) = findViewById<TextView>(id).text.toString()
}
