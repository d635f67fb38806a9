/*
 * Hosts the watermark list in choice mode and returns the chosen watermark to the caller as a
 * result extra.
 */
package com.landenor.shashashot

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.landenor.shashashot.fragment.WatermarkListFragment
import com.landenor.shashashot.watermark.MyWatermark

class WatermarkSelectActivity : CommonInsetActivity() , WatermarkListFragment.WatermarkSelectListener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watermark_select)
        val frg : WatermarkListFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as WatermarkListFragment
        // A restored fragment keeps its mode and its "no selection" row.
        if (savedInstanceState == null) frg.changeMode(C.MODE_WATERMARK_CHOICE)
        // The listener is set on every create, including after a restore, so a restored fragment
        // still reports the selection here.
        frg.setWatermarkSelectListener(this)
    }

    /**
     * The result is set at once, but finish runs 400 ms later on the main looper. A second
     * selection in that time replaces the result.
     */
    override fun onWatermarkSelectDone(watermark: MyWatermark) {
        val intent = Intent()
        intent.putExtra(C.EXTR_WATERMARK_DATA, watermark)

        setResult(Activity.RESULT_OK, intent)

        Handler(mainLooper).postDelayed(Runnable {
            finish()
        }, 400)
    }
}
