package com.lanmedor.ai

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lanmedor.ai.common.AvatarManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import java.time.Duration

/**
 * Runs the backend stand-in on the port of the module's base URL setting (api_base_url) for one
 * test, with a logged-in user, as the host app would have one, and no avatar data left from the
 * last test. Its helpers send requests to the stand-in as the host app (or an earlier job) would.
 */
class BackendRule(private val userId: String = "user-1") : ExternalResource() {
    lateinit var server: BackendStandIn
    private val http = OkHttpClient.Builder().readTimeout(Duration.ofSeconds(60)).build() // video-gen renders with ffmpeg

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
        // The process name that Android gives the app (WorkManager runs work only in that process).
        app.applicationInfo.processName = app.packageName
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("genu_user", userId).commit()
        // AvatarManager's lists are statics that the sandbox keeps from the last test.
        AvatarManager.reset()
        AvatarManager.masterLibraryAvatarsList.clear()
        AvatarManager.masterPhraseList.clear()
    }

    override fun after() = server.stop()

    /** Sends [body] (JSON text or bytes) to [path] (under the base URL, or a full URL); fails unless HTTP 2xx. */
    fun bytes(method: String, path: String, body: Any? = null): ByteArray {
        val url = if (path.startsWith("http")) path else server.baseUrl() + path
        val rb = when (body) {
            is String -> body.toRequestBody("application/json".toMediaType())
            is ByteArray -> body.toRequestBody()
            else -> null
        }
        http.newCall(Request.Builder().url(url).method(method, rb).build()).execute().use {
            val bytes = it.body!!.bytes()
            check(it.isSuccessful) { "$method $path: HTTP ${it.code} ${String(bytes)}" }
            return bytes
        }
    }

    /** The "data" of the stand-in's JSON answer. */
    fun data(method: String, path: String, json: String? = null): JsonElement =
        JsonParser.parseString(String(bytes(method, path, json))).asJsonObject["data"]

    /** The user's avatar made through the avatar endpoints: persona [name] (trait Calm), an approved face, active [voice]; its id. */
    fun seedAvatar(name: String, face: Boolean = true, voice: String? = "lib-voice-1"): String {
        val id = data("POST", API + "avatar/persona", """{"user_id":"$userId","persona":{"name":"$name",
            "headline":"Space guide","expertise":"Astronomy","gender":"female","traits":"Calm"}}""")
            .asJsonObject["avatar_id"].asString
        if (face) addAsset(id, "face", "lib-avatar-1.png")
        if (voice != null) {
            data("PUT", API + "avatar/assets", """{"avatar_id":"$id","data":[{"asset_id":"$voice","asset_type":"voice","is_active":true}]}""")
        }
        return id
    }

    /** Uploads the stand-in's [file] as an asset of the avatar the way the app does: upload-url, PUT, POST avatar/assets. */
    fun addAsset(avatarId: String, type: String, file: String, extra: String = "") {
        val slot = data("GET", API + "avatar/upload-url?avatar_id=$avatarId&asset_type=$type&extensions=${file.substringAfterLast('.')}")
            .asJsonArray[0].asJsonObject
        bytes("PUT", slot["pre_signed_url"].asString, bytes("GET", "files/$file"))
        data("POST", API + "avatar/assets", """{"avatar_id":"$avatarId","data":[{"asset_id":"${slot["asset_id"].asString}",
            "asset_type":"$type","media_key":"${slot["media_key"].asString}"$extra}]}""")
    }

    companion object {
        const val API = "ds/ds-backend/api/v1/"
    }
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

/** A finger's tap: down and up at [view]'s centre, sent through [activity]'s window, past the screens' 500 ms double-tap guards. */
fun tap(activity: Activity, view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
