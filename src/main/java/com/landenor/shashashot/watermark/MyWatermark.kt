/*
 * Holds the serializable settings of one text watermark (body, font, color, size, opacity,
 * rotation, spacing, twist and an optional date) and passes itself to a WatermarkDrawer to paint
 * them onto a canvas. An id equal to NO_SELECTION_ID marks the "no selection" entry.
 */
package com.landenor.shashashot.watermark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color

import com.landenor.shashashot.drawer.WatermarkDrawer

import java.io.Serializable

class MyWatermark : Serializable {

    companion object {
        /**
         * Also the default of watermarkId, so a newly constructed instance counts as the
         * no-selection entry until a real id is assigned.
         */
        const val NO_SELECTION_ID = -1L

        /**
         * Builds the no-selection entry with only a title set; every other field keeps its
         * default.
         */
        fun createNoSelection(title: String): MyWatermark {
            val ret = MyWatermark()
            ret.watermarkId = NO_SELECTION_ID
            ret.title = title
            return ret
        }
    }

    var watermarkId: Long = NO_SELECTION_ID

    var order: Int = 0

    // タイトル
    var title: String = ""

    // ウォーターマーク
    var body: String = ""

    // フォントファミリ
    var fontFamily: String = "default"

    // ウォーターマーク文字色
    var textColor: Int = Color.GRAY

    // ウォーターマークサイズ
    var size: Int = 40

    // 不透明度
    var alpha: Int = 45

    // 回転
    var rotation: Int = 110

    // X方向の幅
    var distanceX: Int = 45

    // Y方向の幅
    var distanceY: Int = 180

    // 捻じれ
    var twist: Int = 35

    // 日付表示
    var addDate: Boolean = false

    // 日付フォーマット
    var dateFormat: String = "yyyyMMdd"


    // 「選択なし」のウォーターマークであるか
    val isEmptyWatermark: Boolean
        get() = watermarkId == NO_SELECTION_ID

    // ウォーターマーク本文が空であるか
    val isEmpty: Boolean
        get() {
            return body.isEmpty()
        }

    /**
     * Creates a new WatermarkDrawer on each call and passes this instance as the settings to draw.
     */
    fun draw(context: Context, canvas: Canvas) {

        val drawer = WatermarkDrawer(context)
        drawer.draw(canvas, this)

    }

}
