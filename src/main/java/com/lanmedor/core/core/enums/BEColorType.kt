package com.lanmedor.core.core.enums

import android.graphics.Color

/** The app's colour palette; each entry holds a colour string that [parsedColor] turns into a colour int. */
enum class BEColorType(val value: String) {
    PRIMARY_MAIN("#5B3FD9"),
    PRIMARY_100("#ECE8FB"),
    PRIMARY_200("#C9BEF3"),
    SECONDARY_MAIN("#1E1E2A"),
    SECONDARY_300("#8A8A99"),
    TERTIARY_MAIN("#2F2F3A"),
    TERTIARY_100("#F4F4F6"),
    TERTIARY_200("#E4E4EA"),
    TERTIARY_300("#CFCFD8"),
    TRANSPARENT("#00000000"),
    WHITE("#FFFFFF");

    companion object {
        fun parsedColor(value: String): Int = Color.parseColor(value)
    }
}
