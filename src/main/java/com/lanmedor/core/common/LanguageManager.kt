package com.lanmedor.core.common

import android.content.res.Resources
import androidx.annotation.StringRes

/** Reads the app's texts from the string resources. */
object LanguageManager {
    /** The string [id]; with [formatArgs], its placeholders are filled as [GenuinString.format] does. */
    fun getStringFromKeyResourceId(res: Resources, @StringRes id: Int, vararg formatArgs: Any?): String {
        val text = res.getString(id)
        return if (formatArgs.isEmpty()) text else GenuinString.format(text, *formatArgs)
    }
}
