package com.lanmedor.core.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/** A round picture: an image from a URL, or initials on a coloured disc. */
class DisplayPictureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val disc = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val initialsView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        background = disc
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(initialsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the first letters of (up to) the first two words of [name] in [textColorCode] on [colorCode]. */
    fun setDpWithInitials(context: Context?, name: String?, colorCode: String?, textColorCode: String?) {
        Glide.with(this).clear(imageView)
        imageView.setImageDrawable(null)
        disc.setColor(parse(colorCode, Color.LTGRAY))
        initialsView.setTextColor(parse(textColorCode, Color.BLACK))
        initialsView.text = (name ?: "").trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            .take(2).joinToString("") { it.substring(0, 1).uppercase() }
        initialsView.visibility = VISIBLE
    }

    /** Shows the image at [url], with [smallUrl] as its quick thumbnail. The two flags are not used here. */
    fun setDpWithImage(context: Context?, b1: Boolean, url: String?, smallUrl: String?, b2: Boolean) {
        initialsView.visibility = GONE
        disc.setColor(Color.LTGRAY)
        var request = Glide.with(this).load(url)
        if (!smallUrl.isNullOrEmpty() && smallUrl != url) request = request.thumbnail(Glide.with(this).load(smallUrl))
        request.into(imageView)
    }

    private fun parse(code: String?, fallback: Int): Int =
        try { Color.parseColor(code) } catch (e: Exception) { fallback }
}
