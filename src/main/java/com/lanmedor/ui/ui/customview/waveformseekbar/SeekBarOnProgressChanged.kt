package com.lanmedor.ui.ui.customview.waveformseekbar

/** Told when a [WaveformSeekBar]'s progress changes, by a drag ([fromUser]) or by code. */
interface SeekBarOnProgressChanged {
    fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean)
}
