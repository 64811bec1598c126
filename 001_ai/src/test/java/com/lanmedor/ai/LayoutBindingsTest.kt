package com.lanmedor.ai

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanmedor.ai.ui.activity.AutoCreateWalkthroughActivity
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.ui.activity.CreateCommunityActivity
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The module builds into its host: the start path and every layout's binding. */
@RunWith(RobolectricTestRunner::class)
class BuildAndStartTest {

    @Test
    fun walkthroughOpensThroughRegisteredNavigatorAndAutoCreateLeadsToCommunity() {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        NavigatorRegistry.getAiNavigator()!!.openAutoCreateWalkthroughActivity(host, null)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(AutoCreateWalkthroughActivity::class.java.name, opened.component!!.className)

        val walkthrough = Robolectric.buildActivity(AutoCreateWalkthroughActivity::class.java, opened).setup().get()
        val pager = walkthrough.findViewById<ViewPager2>(R.id.viewPager)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, pager.adapter!!.itemCount)
        val recycler = pager.getChildAt(0) as RecyclerView
        val page = pager.adapter!!.createViewHolder(recycler, 0)
        @Suppress("UNCHECKED_CAST")
        (pager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(page, 0)
        val title = page.itemView.findViewById<android.widget.TextView>(R.id.title_1).text.toString()
        val brand = walkthrough.getString(com.lanmedor.core.R.string.en_gen)
        assertTrue("page 1 title names the brand: $title", title.contains(brand))

        walkthrough.findViewById<android.view.View>(R.id.btnAutoCreate).performClick()
        assertTrue(walkthrough.isFinishing)
        val next = shadowOf(walkthrough).nextStartedActivity
        assertEquals(CreateCommunityActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isAutoCreate", false))
    }

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val activity: Activity = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val dir = "com/lanmedor/ai/databinding"
        val names = File(javaClass.classLoader!!.getResource(dir)!!.toURI()).list()!!
            .filter { it.endsWith("Binding.class") }.map { dir.replace('/', '.') + "." + it.removeSuffix(".class") }
        assertEquals(41, names.size)
        for (name in names) {
            val inflate = Class.forName(name).getMethod(
                "inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            try {
                inflate.invoke(null, inflater, FrameLayout(activity), false)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                throw AssertionError("$name: ${e.targetException}", e.targetException)
            }
        }
    }
}
