/*
 * Typed getters and setters over the app's default SharedPreferences, covering capture button
 * placement and look, status and bottom bar trimming, text and format options, watermark
 * selection, and version and notice data. Every call fetches the default preferences again from a
 * context, so nothing is cached and reads reflect the latest applied writes. Writes use apply(),
 * which updates the in-memory values at once and saves to disk in the background. Several
 * list-style options are stored as numeric strings and parsed to Int here. The version and notice
 * methods use the context passed to them rather than the one the class holds.
 */
package com.landenor.shashashot

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import androidx.preference.PreferenceManager
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.version.VersionResponse
import com.landenor.shashashot.watermark.MyWatermark

class MySettings(private val context: Context) {
    /**
     * Both coordinates default to -1, so callers get Point(-1, -1) until setCaptureButtonPosition
     * has stored a position.
     */
    fun getCaptureButtonPosition(): Point {
        val buttonX = PreferenceManager.getDefaultSharedPreferences(context).getInt(C.PK_CAP_BTN_X_POS, -1)
        val buttonY = PreferenceManager.getDefaultSharedPreferences(context).getInt(C.PK_CAP_BTN_Y_POS, -1)
        return Point(buttonX, buttonY)
    }
    /**
     * Both coordinates go through one editor, so they are applied together and a reader never sees
     * a new X with an old Y.
     */
    fun setCaptureButtonPosition(x: Int, y: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor
            .putInt(C.PK_CAP_BTN_X_POS, x)
            .putInt(C.PK_CAP_BTN_Y_POS, y)
            .apply()
    }
    fun getCaptureButtonColor(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.pkey_cap_btn_color), Color.RED)
    }
    fun getUseFixedPosition() : Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pkey_fix_button_position), false)
    }
    /**
     * The opacity is stored as a percentage string, so the default "60" becomes 60 * 0.01 = 0.6. A
     * non-numeric stored string makes toInt throw NumberFormatException.
     */
    fun getCaptureButtonOpacity(): Float{
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pkey_cap_btn_opacity), "60")!!.toInt() * 0.01f
    }

    fun getCutStatusBar(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pkey_cut_status_bar), false)
    }

    fun getCutBottomBar(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pkey_cut_bottom_bar), false)
    }

    /**
     * When the cut-status-bar option is on, the first enum entry is returned whatever the stored
     * choice is. Otherwise the stored string is used as an index into entries, so "2" selects
     * entries[2]. An index outside the enum's range throws.
     */
    fun getOverDrawStatusBarOpt(): C.OverDrawStatusBar {
        // 既存のステータスバーカットオプションがオンの場合
        // 上書き表示条件指定に取って代わる
        if (getCutStatusBar()) {
            return C.OverDrawStatusBar.entries[0]
        }
        return C.OverDrawStatusBar.entries[
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pkey_overwrite_status_bar_opt), "0")!!.toInt()
        ]
    }

    /**
     * The elvis fallback repeats the default, so a null stored value still yields "a hh:mm:ss".
     */
    fun getDateTimeFormat(): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
            context.getString(R.string.pkey_datetime_format), "a hh:mm:ss") ?: "a hh:mm:ss"
    }

    fun getUserText(): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
            context.getString(R.string.pkey_status_bar_user_text), "") ?: ""
    }

    fun closeWhenScreenOff(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pkey_close_when_screen_off), true)
    }

    fun setSelectedWatermarkId(id: Long) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putLong(C.PK_SELECTED_WATERMARK_ID, id).apply()
    }

    fun getSelectedWatermarkId(): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(C.PK_SELECTED_WATERMARK_ID, -1L)
    }

    /**
     * If no watermark was ever chosen, the id defaults to -1. Any id the DAO cannot find,
     * including -1 or a deleted watermark, falls through to a no-selection watermark with the
     * localized label, so this never returns null.
     */
    fun getSelectedWatermark(): MyWatermark {
        val selectedWatermarkId = getSelectedWatermarkId()

        // 選択されたIDのウォーターマークを取得
        val watermark = WatermarkDAO(context).getWatermarkById(selectedWatermarkId)
        if (watermark != null) {
            // 選択されたウォーターマークがDBに存在する場合は、それを返す
            return watermark
        }

        // DBに存在しない場合は、空の「選択なし」ウォーターマークを作成して返す
        val noSelectionLabel = context.getString(R.string.label_no_selection)

        return MyWatermark.createNoSelection(noSelectionLabel)
    }

    fun getUseVibEffect(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pkey_use_vib_effect), true)
    }

    /**
     * The ratio is stored as a percentage string: "100" gives 1.0 and "50" gives 0.5. A
     * non-numeric value throws from toInt.
     */
    fun getResizeRatio(): Double {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pkey_resize_ratio), "100")!!.toInt() * 0.01
    }

    /**
     * The context parameter shadows the class property, so this and the methods below read
     * preferences through the caller's context.
     */
    fun getLatestVersion(context: Context): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(C.PKEY_LATEST_VERSION, "1.0.0") ?: "1.0.0"
    }

    fun getLocalNewFeatureViewVersion(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(C.PK_LOCAL_NEW_FEATURE_VIEW_VER, -1)
    }

    fun setLocalNewFeatureViewVersion(context: Context, version: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(C.PK_LOCAL_NEW_FEATURE_VIEW_VER, version).apply()
    }

    /**
     * All response fields are written in one apply. A null noticeVersion is stored as 0, which
     * matches the default that getNoticeVersion returns.
     */
    fun setLatestVersionInfo(context: Context, result: VersionResponse) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor
            .putString(C.PKEY_LATEST_VERSION, result.latestVersion)
            .putString(C.PKEY_MINIMUM_VERSION, result.minUsableVersion)
            .putString(C.PKEY_UPDATE_MESSAGE, result.updateMessage)
            .putInt(C.PKEY_NOTICE_VERSION, result.noticeVersion ?: 0)
            .putString(C.PKEY_NOTICE_TITLE, result.noticeTitle)
            .putString(C.PKEY_NOTICE_MESSAGE, result.noticeMessage)
            .putBoolean(C.PKEY_ASK_REVIEW, result.askReview)
            .apply()
    }

    fun getNoticeVersion(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(C.PKEY_NOTICE_VERSION, 0)
    }

    /**
     * This key is separate from the one getNoticeVersion reads, so each value is tracked on its
     * own, and both default to 0.
     */
    fun getDSNoticeVersion(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(C.PKEY_NOTICE_DS_VERSION, 0);
    }

    fun setDSNoticeVersion(context: Context, version: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(C.PKEY_NOTICE_DS_VERSION, version).apply()
    }

    fun getDSNotice(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(C.PKEY_DS_NOTICE, false);
    }
}
