/*
 * Callback through which the editing panels report a change to one property of a MyWatermark. Each
 * method carries the watermark being edited and the new value.
 */
package com.landenor.shashashot.makeWatermark

import com.landenor.shashashot.watermark.MyWatermark

interface PropertyChangedListener {
    fun onTextChanged(watermark: MyWatermark, newText: String)
    fun onAddDateChanged(watermark: MyWatermark, addDate: Boolean)
    fun onDateFormatChanged(watermark: MyWatermark, newFormat: String)
    /**
     * Size, rotation, twist, distances and opacity are passed as raw Ints. The values these
     * methods receive depend on the caller.
     */
    fun onSizeChanged(watermark: MyWatermark, newSize: Int)
    fun onFontChanged(watermark: MyWatermark, newFont: String)
    fun onTextColorChanged(watermark: MyWatermark, newColor: Int)
    fun onRotationChanged(watermark: MyWatermark, newRotation: Int)
    fun onTwistChanged(watermark: MyWatermark, newTwist: Int)
    fun onDistanceXChanged(watermark: MyWatermark, newXDist: Int)
    fun onDistanceYChanged(watermark: MyWatermark, newYDist: Int)
    fun onOpacityChanged(watermark: MyWatermark, newOpacity: Int)
}
