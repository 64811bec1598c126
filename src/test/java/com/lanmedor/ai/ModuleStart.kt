package com.lanmedor.ai

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import com.lanmedor.ai.ui.activity.AutoCreateWalkthroughActivity
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): boots the module in its host under Robolectric, from the manifest's
 * application, with the backend stand-in running on the base URL setting's port, makes the host's call
 * openAutoCreateWalkthroughActivity through NavigatorRegistry and prints the texts that the opened
 * screen shows. Not a test: `mvn test` runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleStart {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun start() {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        NavigatorRegistry.getAiNavigator()!!.openAutoCreateWalkthroughActivity(host, null)
        val intent = shadowOf(host).nextStartedActivity
        println("backend stand-in: ${backend.server.baseUrl()}")
        println("opened: ${intent.component!!.className}")
        val screen = Robolectric.buildActivity(AutoCreateWalkthroughActivity::class.java, intent).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        @Suppress("UNCHECKED_CAST")
        val adapter = pager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val recycler = pager.getChildAt(0) as RecyclerView
        for (i in 0 until adapter.itemCount) {
            val page = adapter.createViewHolder(recycler, 0)
            adapter.onBindViewHolder(page, i)
            println("page ${i + 1}:")
            printTexts(page.itemView)
        }
        println("screen:")
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup && view !is RecyclerView) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
