/*
 * Turns the Basic, Font and Distance text buttons into tabs. A click highlights the clicked tab,
 * greys out the previous one and reports the clicked view's id to a TabChangedListener. The only
 * state is currentTab, the tab highlighted last.
 */
package com.landenor.shashashot.makeWatermark

import android.graphics.Color
import android.view.View

import com.landenor.shashashot.databinding.ActivityMakeWatermarkBinding

class LeftTabController(private val binding: ActivityMakeWatermarkBinding,
                        private val tabChangedListener: TabChangedListener) : View.OnClickListener {

    interface TabChangedListener {
        fun onTabChanged(tabViewId: Int)
    }

    companion object {
        private val UNSELECTED_BK_COLOR = Color.parseColor("#808080");
        private val SELECTED_BK_COLOR = Color.parseColor("#FAFAFA");
    }

    /**
     * Null until the first click, so no tab is highlighted at first.
     */
    private var currentTab: View? = null

    init {
        binding.txtBtnBasic.setOnClickListener(this)
        binding.txtBtnFont.setOnClickListener(this)
        binding.txtBtnDistance.setOnClickListener(this)
    }

    /**
     * Shows only the Font and Distance tabs, and leaves the Basic tab's visibility unchanged.
     */
    fun setVisible() {
        binding.txtBtnFont.visibility = View.VISIBLE
        binding.txtBtnDistance.visibility = View.VISIBLE
    }

    override fun onClick(tabView: View) {
        // Clicking the tab already selected does nothing, and no callback fires.
        if (tabView == currentTab) return

        currentTab?.setBackgroundColor(UNSELECTED_BK_COLOR)

        tabView.setBackgroundColor(SELECTED_BK_COLOR)
        currentTab = tabView

        tabChangedListener.onTabChanged(tabView.id)
    }
}
