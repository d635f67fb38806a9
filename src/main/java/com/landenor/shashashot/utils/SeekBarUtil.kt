/*
 * Moves a SeekBar by a signed step and reports whether a move was attempted.
 */
package com.landenor.shashashot.utils

import android.widget.SeekBar

object SeekBarUtil {

    /**
     * Refuses only when progress is exactly at max or at the given min. Otherwise SeekBar clamps
     * the result: at max 100, progress 98 plus 5 ends at 100 and returns true.
     */
    fun changeProgress(seekBar: SeekBar, amount: Int, min: Int): Boolean {
        val current = seekBar.progress
        if (current == seekBar.max && amount > 0)
            return false
        if (current == min && amount < 0)
            return false
        seekBar.progress = current + amount
        return true
    }
}
