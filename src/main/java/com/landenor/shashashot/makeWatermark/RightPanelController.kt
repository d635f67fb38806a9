/*
 * Controls the right-hand editing area of the watermark screen, made of the basic, font and
 * distance sub-panels, which share the binding and one PropertyChangedListener. As the
 * TabChangedListener it shows the panel matching a tab id and hides the others.
 * setCurrentWatermark hands the same watermark to all three panels, then returns the view to the
 * basic panel.
 */
package com.landenor.shashashot.makeWatermark

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.landenor.shashashot.R
import com.landenor.shashashot.databinding.ActivityMakeWatermarkBinding
import com.landenor.shashashot.makeWatermark.subPanel.BasicPanel
import com.landenor.shashashot.makeWatermark.subPanel.DistancePanel
import com.landenor.shashashot.makeWatermark.subPanel.FontPanel
import com.landenor.shashashot.watermark.MyWatermark

class RightPanelController(binding: ActivityMakeWatermarkBinding,
                           activity: AppCompatActivity,
                           listener: PropertyChangedListener) :
        LeftTabController.TabChangedListener {
    private val basicPanel = BasicPanel(binding, activity, listener)
    private val fontPanel = FontPanel(binding, activity, listener)
    private val distancePanel = DistancePanel(binding, listener)

    fun setCurrentWatermark(watermark: MyWatermark) {
        basicPanel.setWatermark(watermark)
        fontPanel.setWatermark(watermark)
        distancePanel.setWatermark(watermark)

        // This calls the handler here directly, not LeftTabController, so the basic panel shows
        // but the highlighted tab is not changed.
        onTabChanged(R.id.txt_btn_basic)
    }

    private fun hideAllPanel() {
        basicPanel.setVisibility(View.GONE)
        fontPanel.setVisibility(View.GONE)
        distancePanel.setVisibility(View.GONE)
    }

    override fun onTabChanged(tabViewId: Int) {
        // Hiding everything first means at most one panel is visible. An id not listed below
        // leaves all three hidden.
        hideAllPanel()

        when (tabViewId) {
            R.id.txt_btn_basic -> basicPanel.setVisibility(View.VISIBLE)
            R.id.txt_btn_font -> fontPanel.setVisibility(View.VISIBLE)
            R.id.txt_btn_distance -> distancePanel.setVisibility(View.VISIBLE)
        }
    }
}
