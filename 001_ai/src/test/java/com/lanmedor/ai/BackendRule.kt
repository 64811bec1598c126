package com.lanmedor.ai

import android.content.Context
import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * Runs the backend stand-in on the port of the module's base URL setting (api_base_url) for one
 * test, with a logged-in user, as the host app would have one.
 */
class BackendRule(private val userId: String = "user-1") : ExternalResource() {
    lateinit var server: BackendStandIn

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        val port = java.net.URI(app.getString(com.lanmedor.core.R.string.api_base_url)).port
        // The port is the setting's: where another run holds it, wait for it (up to five minutes).
        val end = System.currentTimeMillis() + 300_000
        while (true) {
            try {
                server = BackendStandIn.start(port)
                break
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("genu_user", userId).commit()
    }

    override fun after() = server.stop()
}

/** Runs the main looper until [done] holds (network answers arrive on it), or fails after [seconds]. */
fun waitFor(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}
