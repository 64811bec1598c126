package com.lanmedor.core.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Base of the module's screens. It keeps the embed ids ("unique_id", "embed_id", "placement_id",
 * "style_id") that it was started with, so later screens can be given the same ids.
 */
open class AppCompatEmbedActivity : AppCompatActivity() {

    var currentUniqueId: String? = null
        private set
    var currentEmbedId: String? = null
        private set
    var currentPlacementId: String? = null
        private set
    var currentStyleId: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentUniqueId = intent?.getStringExtra(UNIQUE_ID)
        currentEmbedId = intent?.getStringExtra(EMBED_ID)
        currentPlacementId = intent?.getStringExtra(PLACEMENT_ID)
        currentStyleId = intent?.getStringExtra(STYLE_ID)
    }

    companion object {
        private const val UNIQUE_ID = "unique_id"
        private const val EMBED_ID = "embed_id"
        private const val PLACEMENT_ID = "placement_id"
        private const val STYLE_ID = "style_id"

        /**
         * Starts [intent] from [context]. With [forwardEmbedIds], the non-empty embed ids of a
         * starting AppCompatEmbedActivity are put on the intent where it has none of its own.
         */
        fun startActivity(context: Context, intent: Intent, forwardEmbedIds: Boolean) {
            if (forwardEmbedIds) putEmbedIds(context, intent)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Starts [intent] from [fragment], as [startActivity] with its activity's embed ids. */
        fun startActivity(fragment: Fragment, intent: Intent, forwardEmbedIds: Boolean) {
            val activity = fragment.activity
            if (forwardEmbedIds && activity != null) putEmbedIds(activity, intent)
            fragment.startActivity(intent)
        }

        private fun putEmbedIds(context: Context, intent: Intent) {
            if (context !is AppCompatEmbedActivity) return
            putIfMissing(intent, UNIQUE_ID, context.currentUniqueId)
            putIfMissing(intent, EMBED_ID, context.currentEmbedId)
            putIfMissing(intent, PLACEMENT_ID, context.currentPlacementId)
            putIfMissing(intent, STYLE_ID, context.currentStyleId)
        }

        private fun putIfMissing(intent: Intent, key: String, value: String?) {
            if (!TextUtils.isEmpty(value) && !intent.hasExtra(key)) intent.putExtra(key, value)
        }
    }
}
