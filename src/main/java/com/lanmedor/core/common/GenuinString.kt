package com.lanmedor.core.common

import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.model.LoopsModel
import com.lanmedor.core.data.model.MembersModel
import java.util.Locale

/**
 * Fills a text's placeholders (java.util.Formatter syntax: %s, %d, %1$s ...). A brand or a loop
 * stands for its name, a member for its nickname, null for an empty text; other values are used as
 * they are.
 */
object GenuinString {
    fun format(template: String, vararg args: Any?): String {
        val values = args.map {
            when (it) {
                null -> ""
                is BrandModel -> it.name ?: ""
                is MembersModel -> it.nickname ?: ""
                is LoopsModel -> it.name ?: ""
                else -> it
            }
        }
        return String.format(Locale.getDefault(), template, *values.toTypedArray())
    }
}
