package com.lanmedor.core.core.interfaces

/** Told when a notification's handling has finished (a screen was opened or a dialog dismissed). */
interface RedirectedListener {
    fun onRedirect()
}
