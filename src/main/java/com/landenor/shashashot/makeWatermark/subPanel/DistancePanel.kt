/*
 * A settings panel for the spacing, twist and rotation of the watermark: four seek bars each hold
 * one value, and each has a pair of buttons that steps that bar down or up. Changes from drags and
 * from buttons both go to the shared propertyChangedListener, together with the current watermark.
 * setWatermark must run first: until it does, the watermark field is null and every handler drops
 * the change. Both this class and the sibling FontPanel take rootView and propertyChangedListener
 * from BasePanel and fill them in their init blocks.
 */
package com.landenor.shashashot.makeWatermark.subPanel

import android.view.View
import android.widget.SeekBar
import com.landenor.shashashot.R
import com.landenor.shashashot.databinding.ActivityMakeWatermarkBinding
import com.landenor.shashashot.makeWatermark.PropertyChangedListener
import com.landenor.shashashot.utils.SeekBarUtil
import com.landenor.shashashot.watermark.MyWatermark

/**
 * Both buttons and seek bars are routed through this instance, so onClick and onProgressChanged
 * pick the control by view id.
 */
internal class DistancePanel(private val binding: ActivityMakeWatermarkBinding, listener: PropertyChangedListener)
    : BasePanel(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Null until setWatermark runs; every path that notifies the listener checks it, so controls
     * touched before then change nothing outside this panel.
     */
    private var watermark: MyWatermark? = null

    init {
        // Hands the panel's root view to BasePanel.
        rootView = binding.panelDistance.root

        // イベントリスナーの設定
        binding.panelDistance.btnXNarrow.setOnClickListener(this)
        binding.panelDistance.btnXWide.setOnClickListener(this)
        binding.panelDistance.btnYNarrow.setOnClickListener(this)
        binding.panelDistance.btnYWide.setOnClickListener(this)
        binding.panelDistance.btnTwistLess.setOnClickListener(this)
        binding.panelDistance.btnTwistMore.setOnClickListener(this)
        binding.panelDistance.btnRotateCw.setOnClickListener(this)
        binding.panelDistance.btnRotateCcw.setOnClickListener(this)
        binding.panelDistance.seekbarDistX.setOnSeekBarChangeListener(this)
        binding.panelDistance.seekbarDistY.setOnSeekBarChangeListener(this)
        binding.panelDistance.seekbarTwist.setOnSeekBarChangeListener(this)
        binding.panelDistance.seekbarRotation.setOnSeekBarChangeListener(this)

        // Stored in the BasePanel field, so the click and progress handlers below reach it only
        // after init has run.
        propertyChangedListener = listener
    }

    override fun onClick(view: View) {

        // Each pair passes -1 or +1 as the step. The clockwise button steps rotation down, which
        // matches the "+1: left rotation" note on onBtnRotationClick.
        when (view.id) {
            R.id.btn_x_narrow -> onBtnDistXClick(-1)
            R.id.btn_x_wide -> onBtnDistXClick(1)
            R.id.btn_y_narrow -> onBtnDistYClick(-1)
            R.id.btn_y_wide -> onBtnDistYClick(1)
            R.id.btn_twist_less -> onBtnTwistClick(-1)
            R.id.btn_twist_more -> onBtnTwistClick(1)
            R.id.btn_rotate_cw -> onBtnRotationClick(-1)
            R.id.btn_rotate_ccw -> onBtnRotationClick(1)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        // Programmatic progress changes, such as the ones in setWatermark, arrive with fromUser
        // false and stop here. Only drags by the user reach the listener; button steps report
        // through their own handlers.
        if (!fromUser || watermark == null) {
            return
        }

        when (seekBar.id) {
            // The raw progress value is passed on unchanged as the new property value, for example
            // 25 on the X bar becomes onDistanceXChanged(watermark, 25).
            R.id.seekbar_dist_x -> propertyChangedListener.onDistanceXChanged(watermark!!, progress)
            R.id.seekbar_dist_y -> propertyChangedListener.onDistanceYChanged(watermark!!, progress)
            R.id.seekbar_twist -> propertyChangedListener.onTwistChanged(watermark!!, progress)
            R.id.seekbar_rotation -> propertyChangedListener.onRotationChanged(watermark!!, progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * Loads the watermark's four values into the bars. Each line may raise onProgressChanged,
     * which the fromUser guard ignores.
     */
    fun setWatermark(watermark: MyWatermark) {
        binding.panelDistance.seekbarDistX.progress = watermark.distanceX
        binding.panelDistance.seekbarDistY.progress= watermark.distanceY
        binding.panelDistance.seekbarTwist.progress = watermark.twist
        binding.panelDistance.seekbarRotation.progress = watermark.rotation

        // Assigned after the bars are set, so none of the progress events above can see a
        // watermark yet.
        this.watermark = watermark
    }

    /**
     * X方向の間隔ボタンクリック
     *
     * @param stepCount +1: 広くする, -1: 狭くする
     */
    private fun onBtnDistXClick(stepCount: Int) {
        // changeProgress reports whether the bar actually moved, so a step that changes nothing
        // sends no notice.
        val isChanged = SeekBarUtil.changeProgress(
                binding.panelDistance.seekbarDistX,
                stepCount, 0)

        // The bar's progress is read back after the step, so the listener gets the value the bar
        // now holds, not the step size.
        if (isChanged && watermark != null) {
            propertyChangedListener.onDistanceXChanged(
                    watermark!!, binding.panelDistance.seekbarDistX.progress)
        }
    }

    /**
     * Y方向の間隔ボタンクリック
     * @param stepCount +1: 広くする, -1: 狭くする
     */
    private fun onBtnDistYClick(stepCount: Int) {
        val isChanged = SeekBarUtil.changeProgress(
                binding.panelDistance.seekbarDistY,
                stepCount, 0)

        if (isChanged && watermark != null) {
            propertyChangedListener.onDistanceYChanged(
                    watermark!!, binding.panelDistance.seekbarDistY.progress)
        }
    }

    /**
     * ねじれボタンクリック
     * @param stepCount +1: 強くする, -1: 弱くする
     */
    private fun onBtnTwistClick(stepCount: Int) {
        val isChanged = SeekBarUtil.changeProgress(
                binding.panelDistance.seekbarTwist,
                stepCount, 0)

        if (isChanged && watermark != null) {
            propertyChangedListener.onTwistChanged(
                    watermark!!, binding.panelDistance.seekbarTwist.progress)
        }
    }

    /**
     * 回転ボタンクリック
     * @param stepCount +1: 左回転, -1: 右回転
     */
    private fun onBtnRotationClick(stepCount: Int) {
        val isChanged = SeekBarUtil.changeProgress(
                binding.panelDistance.seekbarRotation,
                stepCount, 0)

        if (isChanged && watermark != null) {
            propertyChangedListener.onRotationChanged(
                    watermark!!, binding.panelDistance.seekbarRotation.progress)
        }
    }
}
