/*
 * Drives the community and loop creation screens under Robolectric against the backend that
 * BackendRule runs. It covers the auto-create walkthroughs, the category and topic pickers, the
 * contact and collaborator pickers, generated names and descriptions, retry with a prompt, and
 * screens destroyed while a list still loads. Robolectric does not run screens launched for a
 * result, so answer() builds the launched screen from the recorded intent, lets the test work it
 * and returns its result to the launcher. Contacts come from the registered PhoneContacts provider
 * with two entries. setUp grants contacts and location permissions before each test. Clicks
 * advance the main looper past the screens' 500 ms double-tap guard.
 */
package com.lanmedor.ai

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanmedor.ai.ui.activity.AutoCreateLoopWalkthroughActivity
import com.lanmedor.ai.ui.activity.AutoCreateWalkthroughActivity
import com.lanmedor.ai.ui.activity.SelectCommunityCategoryActivity
import com.lanmedor.ai.ui.activity.SelectCommunityTopicsActivity
import com.lanmedor.camera.ui.activity.CameraNewActivity
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.ui.activity.AddLoopCollaboratorsActivity
import com.lanmedor.ui.ui.activity.CategorySelectionActivity
import com.lanmedor.ui.ui.activity.ContactsSyncActivity
import com.lanmedor.ui.ui.activity.CreateCommunityActivity
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import com.lanmedor.ui.ui.activity.SelectBrandActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The community and loop jobs from the host's navigator calls, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommunityLoopJobsTest {
    /**
     * A JUnit rule, so the backend, the logged-in user and AvatarManager's cleared statics are
     * fresh for each test.
     */
    @get:Rule
    val backend = BackendRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks the registry again; the !! fails the test at once if no AI
     * navigator is registered.
     */
    private val nav get() = NavigatorRegistry.getAiNavigator()!!

    /** The phone's contacts, as the contacts provider answers a phone-number query. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                addRow(arrayOf("Ana Lima", "+15550001")); addRow(arrayOf("Ben Okafor", "+15550002"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Registers PhoneContacts under the contacts authority so phone queries reach it, and grants
     * contacts and location permissions. One test denies contacts again to reach the permission
     * request path.
     */
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Community c-1 of brand id 2 named Peak Gear; type is 2 when private is true, else 1.
     */
    private fun community(private: Boolean = false) = CommunityModel().apply {
        communityId = "c-1"; name = "Weekend Riders"; type = if (private) 2 else 1
        brand = BrandModel().apply { brandId = 2; name = "Peak Gear" }
    }

    /**
     * idle() after setup lets the work the screen posted run before the test reads its views.
     */
    private fun communityScreen(autoCreate: Boolean) = Robolectric.buildActivity(CreateCommunityActivity::class.java,
        Intent(app, CreateCommunityActivity::class.java).putExtra("isAutoCreate", autoCreate)).setup().get().also { idle() }

    private fun loopScreen(autoCreate: Boolean, community: CommunityModel) = Robolectric.buildActivity(CameraNewActivity::class.java,
        Intent(app, CameraNewActivity::class.java).putExtra("isAutoCreate", autoCreate).putExtra("community_model", community)).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap past the screens' 500 ms double-tap guard. */
    private fun click(view: View) {
        // 600 ms of looper time clears the 500 ms guard window. performClick returns true only if
        // the view has a click listener, so a dead view fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates and binds a new holder outside the list's layout, so the click runs the listener the
     * adapter binds without laying out the list.
     */
    private fun clickItem(list: RecyclerView, position: Int, viewId: Int) {
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        click(holder.itemView.findViewById(viewId))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Runs the screen [host] launched for a result, lets [act] work it, and hands its result back. */
    private inline fun <reified T : Activity> answer(host: Activity, act: (T) -> Unit) {
        // The launch may come only after a network answer, so the wait idles the looper until one
        // is recorded.
        waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
        val request = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(T::class.java.name, request.component!!.className)
        val screen = Robolectric.buildActivity(T::class.java, request).setup().get()
        act(screen)
        // The screen must have finished itself before its result is handed back.
        assertTrue(screen.isFinishing)
        // Delivers the screen's code and intent to host's launcher, as the system would on return,
        // then idles so the host acts on it.
        shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Both PhoneContacts rows must be listed. Rows are clicked by position, and Done then finishes
     * the picker.
     */
    private fun pickContacts(screen: Activity, vararg rows: Int) {
        val list = screen.findViewById<ListView>(R.id.lvContacts)
        assertEquals(2, list.adapter.count)
        rows.forEach { list.performItemClick(null, it, 0) }
        screen.findViewById<View>(R.id.btnDone).performClick()
    }

    private fun waitForDetails(screen: Activity) =
        waitFor { screen.findViewById<View>(R.id.llGeneratedDetails).visibility == View.VISIBLE }

    /**
     * Auto-create community up to the contacts screen: brands and Northwind Coffee's categories load, Travel is picked;
     * Next asks for the location (GPS on, no Play services: the failure path goes on to contacts).
     */
    private fun communityFlowToContacts(): CreateCommunityActivity {
        // Turns location and the GPS provider on, which isLocationAvailable checks below.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true); setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        assertTrue(Utility.isLocationAvailable(app))
        val screen = communityScreen(true)
        val chips = screen.findViewById<RecyclerView>(R.id.rvCommunityCategories)
        // The brand's two categories arrive asynchronously.
        waitFor { (chips.adapter?.itemCount ?: 0) == 2 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llBrandWrapper).visibility)
        assertEquals("Northwind Coffee", screen.text(R.id.tvBrand))
        // Position 1 is the Travel chip.
        clickItem(chips, 1, R.id.cardMain)
        assertEquals("Travel", screen.selectedCategory!!.title)
        click(screen.findViewById(R.id.btnNext))
        return screen
    }

    /**
     * Tests the walkthrough opened from the host. It has three pages, and page one's title
     * contains the en_gen string. Auto create and Create manually both finish it and open
     * CreateCommunityActivity, with isAutoCreate true and false. Close finishes it with RESULT_OK.
     */
    @Test
    fun walkthroughAutoCreateCreateManuallyAndClose() {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        nav.openAutoCreateWalkthroughActivity(host, null)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(AutoCreateWalkthroughActivity::class.java.name, opened.component!!.className)
        val walkthrough = Robolectric.buildActivity(AutoCreateWalkthroughActivity::class.java, opened).setup().get()
        val pager = walkthrough.findViewById<ViewPager2>(R.id.viewPager)
        idle()
        assertEquals(3, pager.adapter!!.itemCount)
        @Suppress("UNCHECKED_CAST") val adapter = pager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binds page one by hand; ViewPager2's first child is its inner RecyclerView, used as the
        // holder's parent.
        val page = adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        adapter.onBindViewHolder(page, 0)
        val title = page.itemView.findViewById<TextView>(R.id.title_1).text.toString()
        assertTrue("page 1 title names the brand: $title", title.contains(walkthrough.getString(com.lanmedor.core.R.string.en_gen)))
        walkthrough.findViewById<View>(R.id.btnAutoCreate).performClick()
        assertTrue(walkthrough.isFinishing)
        val auto = shadowOf(walkthrough).nextStartedActivity
        assertEquals(CreateCommunityActivity::class.java.name, auto.component!!.className)
        assertTrue(auto.getBooleanExtra("isAutoCreate", false))

        // Every button finishes the walkthrough, so each case builds a fresh one from the same
        // intent.
        val manually = Robolectric.buildActivity(AutoCreateWalkthroughActivity::class.java, opened).setup().get()
        manually.findViewById<View>(R.id.btnCreateManually).performClick()
        assertTrue(manually.isFinishing)
        val next = shadowOf(manually).nextStartedActivity
        assertEquals(CreateCommunityActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("isAutoCreate", true))
        val manual = Robolectric.buildActivity(CreateCommunityActivity::class.java, next).setup().get()
        // A manual create screen has no auto-create fragment.
        assertNull(manual.autoCreateCommunityFragment)

        val again = Robolectric.buildActivity(AutoCreateWalkthroughActivity::class.java, opened).setup().get()
        again.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }

    /**
     * Full auto-create of a community with both contacts picked. The preselected brand is id 1,
     * Northwind Coffee. The generated name joins brand, category and Community, and the
     * description counts the 2 invited contacts. The attempt's tracking id starts with cm-.
     */
    @Test
    fun autoCreateCommunity() {
        val screen = communityFlowToContacts()
        // The fragment remembers the brand the screen preselected.
        assertEquals(1, nav.prevSelectedBrand(screen.autoCreateCommunityFragment!!)!!.brandId)
        answer<ContactsSyncActivity>(screen) { pickContacts(it, 0, 1) }
        waitForDetails(screen)
        assertEquals("Northwind Coffee Travel Community", screen.text(R.id.tvGeneratedName))
        assertEquals("A community for travel fans hosted by Northwind Coffee, starting with 2 invited contacts.",
            screen.text(R.id.tvGeneratedDesc))
        assertTrue(screen.attemptTrackingId!!.startsWith("cm-"))
    }

    /**
     * Back from the first retry prompt leaves the screen open with one back-stack entry. The
     * second prompt's Generate is disabled for the text too short and enabled for vinyl swaps. The
     * new name appends the prompt title-cased, and the description appends it as typed. A new
     * tracking id replaces the first, and the back stack still holds one entry.
     */
    @Test
    fun retryCommunityWithPrompt() {
        val screen = communityFlowToContacts()
        answer<ContactsSyncActivity>(screen) { it.findViewById<View>(R.id.btnSkip).performClick() }
        waitForDetails(screen)
        val first = screen.attemptTrackingId
        // tap() sends touch events through the window rather than calling performClick.
        tap(screen, screen.findViewById(R.id.btnRetryWithPrompt))
        screen.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(screen.isFinishing)
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)

        tap(screen, screen.findViewById(R.id.btnRetryWithPrompt))
        val retry = screen.retryWithPromptFragment!!.requireView()
        val generate = retry.findViewById<View>(R.id.btnGenerate)
        retry.findViewById<EditText>(R.id.etAIDesc).setText("too short")
        assertFalse(generate.isEnabled)
        retry.findViewById<EditText>(R.id.etAIDesc).setText("vinyl swaps")
        tap(screen, generate)
        waitFor { screen.text(R.id.tvGeneratedName) == "Northwind Coffee Travel: Vinyl Swaps" }
        assertEquals("A community for travel fans hosted by Northwind Coffee. vinyl swaps", screen.text(R.id.tvGeneratedDesc))
        assertNotEquals(first, screen.attemptTrackingId)
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)
    }

    /**
     * The host call shows the loop walkthrough first. Auto create starts CameraNewActivity in
     * auto-create mode with the same community passed along. Close starts
     * CategorySelectionActivity.
     */
    @Test
    fun loopWalkthroughLeadsToCameraAndCloseFollowsSignUp() {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        nav.openCameraActivityForCreateLoop(host, community(), true, false, null)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(AutoCreateLoopWalkthroughActivity::class.java.name, opened.component!!.className)
        val walkthrough = Robolectric.buildActivity(AutoCreateLoopWalkthroughActivity::class.java, opened).setup().get()
        walkthrough.findViewById<View>(R.id.btnAutoCreate).performClick()
        val camera = shadowOf(walkthrough).nextStartedActivity
        assertEquals(CameraNewActivity::class.java.name, camera.component!!.className)
        assertTrue(camera.getBooleanExtra("isAutoCreate", false))
        assertEquals("c-1", (camera.getSerializableExtra("community_model") as CommunityModel).communityId)

        val again = Robolectric.buildActivity(AutoCreateLoopWalkthroughActivity::class.java, opened).setup().get()
        again.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(CategorySelectionActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /**
     * A private community with contacts denied at first. The collaborator screen lists no contacts
     * and asks for READ_CONTACTS. After the grant is reported, both contacts load, one is picked
     * and the description counts 1 member. The generated name is the chosen topic.
     */
    @Test
    fun autoCreateLoopWithCollaborators() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val screen = loopScreen(true, community(private = true))
        val chips = screen.findViewById<RecyclerView>(R.id.rvCommunityTopics)
        waitFor { (chips.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Weekend Riders", screen.text(R.id.tvCommunityName))
        val topic = screen.autoCreateLoopFragment!!.topicList[0].topic!!
        clickItem(chips, 0, R.id.cardMain)
        click(screen.findViewById(R.id.btnNext))
        answer<AddLoopCollaboratorsActivity>(screen) {
            assertEquals(0, it.findViewById<ListView>(R.id.lvContacts).adapter.count)
            val asked = shadowOf(it).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
            // Robolectric does not deliver permission results, so after granting, the test calls
            // the screen's callback by hand with a granted result.
            it.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            pickContacts(it, 1)
        }
        waitForDetails(screen)
        assertEquals(topic, screen.text(R.id.tvGeneratedName))
        assertEquals("Conversations about ${topic.lowercase()} with 1 members.", screen.text(R.id.tvGeneratedDesc))
        // Closing the generated details finishes the camera screen.
        click(screen.findViewById(R.id.llClose))
        assertTrue(screen.isFinishing)
    }

    /**
     * Loop retry: a prompt's text is appended title-cased to the topic name and as typed to the
     * description. A second prompt closed without generating leaves the screen open with one
     * back-stack entry. generateLoopDetails then produces the name from the topic alone, ignoring
     * the closed prompt's text.
     */
    @Test
    fun retryLoopWithPromptAndClose() {
        val screen = loopScreen(true, community())
        val chips = screen.findViewById<RecyclerView>(R.id.rvCommunityTopics)
        waitFor { (chips.adapter?.itemCount ?: 0) > 0 }
        val topic = screen.autoCreateLoopFragment!!.topicList[0].topic!!
        clickItem(chips, 0, R.id.cardMain)
        click(screen.findViewById(R.id.btnNext))
        answer<ContactsSyncActivity>(screen) { it.findViewById<View>(R.id.btnSkip).performClick() }
        waitFor { screen.text(R.id.tvGeneratedName) == topic }
        tap(screen, screen.findViewById(R.id.btnRetryWithPrompt))
        var retry = screen.retryWithPromptLoopFragment!!.requireView()
        retry.findViewById<EditText>(R.id.etAIDesc).setText("acoustic covers only")
        tap(screen, retry.findViewById(R.id.btnGenerate))
        waitFor { screen.text(R.id.tvGeneratedName) == "$topic: Acoustic Covers Only" }
        assertTrue(screen.text(R.id.tvGeneratedDesc).endsWith(" acoustic covers only"))

        tap(screen, screen.findViewById(R.id.btnRetryWithPrompt))
        retry = screen.retryWithPromptLoopFragment!!.requireView()
        retry.findViewById<EditText>(R.id.etAIDesc).setText("something else entirely")
        tap(screen, retry.findViewById(R.id.llClose))
        assertFalse(screen.isFinishing)
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)
        screen.generateLoopDetails()
        waitFor { screen.text(R.id.tvGeneratedName) == topic }
    }

    /** Community and loop screens left while their category or topic list loads: the late answer is dropped. */
    @Test
    fun screensLeftWhileTheirListLoadsDropTheLateAnswer() {
        // Keeps category/list answers held back until countDown releases them.
        val categories = backend.server.hold("category/list")
        val leftCommunity = Robolectric.buildActivity(CreateCommunityActivity::class.java,
            Intent(app, CreateCommunityActivity::class.java).putExtra("isAutoCreate", true)).setup()
        waitFor { leftCommunity.get().text(R.id.tvBrand) == "Northwind Coffee" } // its categories are asked for next
        // Destroys the screen while its category request is still held.
        leftCommunity.pause().stop().destroy()
        categories.countDown()
        val topics = backend.server.hold("ds/brand_content_classifier/community_category")
        val leftLoop = Robolectric.buildActivity(CameraNewActivity::class.java, Intent(app, CameraNewActivity::class.java)
            .putExtra("isAutoCreate", true).putExtra("community_model", community())).setup()
        leftLoop.pause().stop().destroy()
        topics.countDown()
        // Gives the released answers time to reach the main looper. The test passes when handling
        // them after destroy throws nothing.
        Thread.sleep(300)
        idle()
    }

    /**
     * The loop walkthrough shows only on the first call. The second call goes straight to the
     * camera without auto-create.
     */
    @Test
    fun loopWalkthroughIsShownOnce() {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        nav.openCameraActivityForCreateLoop(host, community(), false, false, null)
        assertEquals(AutoCreateLoopWalkthroughActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        nav.openCameraActivityForCreateLoop(host, community(), false, false, null)
        val second = shadowOf(host).nextStartedActivity
        assertEquals(CameraNewActivity::class.java.name, second.component!!.className)
        assertFalse(second.getBooleanExtra("isAutoCreate", true))
    }

    /**
     * Next stays disabled until a category is chosen in the picker. Searching zzz shows the
     * no-result row quoting the query, and trav narrows the list to Travel. Picking the brand in
     * row 2, Pixel Labs, clears the category, disables Next and loads that brand's categories.
     */
    @Test
    fun categoryPickEnablesNext_searchWithNoResult_brandChangeClearsCategory() {
        val screen = communityScreen(true)
        val fragment = screen.autoCreateCommunityFragment!!
        waitFor { fragment.categoryList.size == 2 }
        val next = screen.findViewById<View>(R.id.btnNext)
        assertFalse(next.isEnabled)
        click(screen.findViewById(R.id.llCategory))
        answer<SelectCommunityCategoryActivity>(screen) {
            val search = it.findViewById<EditText>(R.id.searchView)
            search.setText("zzz")
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.llNoResult).visibility)
            assertEquals("No results for \"zzz\"", it.text(R.id.tvNoResult))
            search.setText("trav")
            assertEquals(View.GONE, it.findViewById<View>(R.id.llNoResult).visibility)
            val rows = it.findViewById<RecyclerView>(R.id.rvCategoryList)
            assertEquals(1, rows.adapter!!.itemCount)
            clickItem(rows, 0, R.id.llMain)
        }
        assertEquals("Travel", screen.text(R.id.tvSelectedCategory))
        assertTrue(next.isEnabled)

        click(screen.findViewById(R.id.llBrand))
        // Row 2 of the brand picker's list is Pixel Labs, as the checks below confirm.
        answer<SelectBrandActivity>(screen) { it.findViewById<ListView>(android.R.id.list).performItemClick(null, 2, 0) }
        assertNull(screen.selectedCategory)
        assertFalse(next.isEnabled)
        assertEquals("Pixel Labs", screen.text(R.id.tvBrand))
        waitFor { fragment.categoryList.map { it.title } == listOf("Technology", "Music") }
    }

    /**
     * Choosing a topic in the topic picker enables the loop's Next. A community flow that skips
     * contacts gets a description without any invite count.
     */
    @Test
    fun topicPickEnablesLoopNext_andSkippedContactsAreNotSent() {
        val loop = loopScreen(true, community())
        waitFor { loop.autoCreateLoopFragment!!.topicList.isNotEmpty() }
        val next = loop.findViewById<View>(R.id.btnNext)
        assertFalse(next.isEnabled)
        click(loop.findViewById(R.id.llTopic))
        answer<SelectCommunityTopicsActivity>(loop) { clickItem(it.findViewById(R.id.rvTopicList), 0, R.id.llMain) }
        assertTrue(next.isEnabled)

        val screen = communityFlowToContacts()
        answer<ContactsSyncActivity>(screen) { it.findViewById<View>(R.id.btnSkip).performClick() }
        waitForDetails(screen)
        assertEquals("A community for travel fans hosted by Northwind Coffee.", screen.text(R.id.tvGeneratedDesc))
    }
}
