/*
 * Inflates every generated view binding of the module through reflection, inside a started
 * FeedLoopActivity, so the layouts get the host's theme and resources. It lists the Binding class
 * files in the databinding folder on the test classpath and expects 41 of them. It then calls each
 * binding's static inflate(LayoutInflater, ViewGroup, boolean) with a new, unattached FrameLayout
 * as parent.
 */
package com.lanmedor.ai

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The module builds into its host: every layout inflates through its binding. */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val activity: Activity = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val dir = "com/lanmedor/ai/databinding"
        // Reads the package as a directory on disk, turning each file name into a class name.
        val names = File(javaClass.classLoader!!.getResource(dir)!!.toURI()).list()!!
            .filter { it.endsWith("Binding.class") }.map { dir.replace('/', '.') + "." + it.removeSuffix(".class") }
        // The exact count fails the test when a layout is added or removed without updating it,
        // and keeps an empty folder from passing the loop.
        assertEquals(41, names.size)
        for (name in names) {
            val inflate = Class.forName(name).getMethod(
                "inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            try {
                // With false, the parent only supplies layout params; the view is not added to it.
                inflate.invoke(null, inflater, FrameLayout(activity), false)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Unwraps the reflection wrapper so the failure names the binding and the real
                // inflation error.
                throw AssertionError("$name: ${e.targetException}", e.targetException)
            }
        }
    }
}
