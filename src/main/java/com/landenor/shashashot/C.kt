package com.landenor.shashashot

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 액티비티, 서비스에서 사용하는 공통 변수 및 Utility
 */
object C {
    /**
     * The result is truncated toward zero. For example, 10 dp at density 2.625 is 26.25 px, which
     * becomes 26.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    /// 현재 시간을 주어진 포맷으로 변환
    fun getFormattedCurrentDateTime(format: String): String {
        val millis = System.currentTimeMillis()
        return getFormattedDateTimeString(millis, format)
    }

    /// 주어진 시간을 문자열로 변환
    private fun getFormattedDateTimeString(dateTimeInMilli: Long, fmt: String): String {
        val date = Date(dateTimeInMilli)
        // Each call builds its own formatter, so no instance is shared between threads. The
        // default locale decides month and day names and digits.
        val dateFormat = SimpleDateFormat(fmt, Locale.getDefault())
        return dateFormat.format(date)
    }

    /// 비트맵의 특정 좌표의 색상을 샘플링하여 리턴
    /// @param samplingStartPos 샘플링 영역의 시작 X
    /// @param samplingEndPos 샘플링 영역의 끝 X
    fun getSamplingColor(
        bitmap: Bitmap,
        samplingStartPos: Float,  // status bar 에서 버튼 위치에 배경색을 샘플링하기 위해 사용
        samplingEndPos: Float     // status bar 에서 버튼 위치에 배경색을 샘플링하기 위해 사용
    ): Int {
        // 혹시 모를 그라데이션 상태에 대비해 영역의 왼쪽, 30%, 70% 위치의 색 추출
        val samplingStPos1 = samplingStartPos.toInt()                                                  // 왼쪽 영역 위치
        // For start 100 and end 200, the three sample x positions are 100, 130 and 170.
        val samplingStPos2 = (samplingStartPos + (samplingEndPos - samplingStartPos) * 0.3).toInt()   // 가운데 영역 위치
        val samplingStPos3 = (samplingStartPos + (samplingEndPos - samplingStartPos) * 0.7).toInt()   // 오른쪽 위치
        // Only row y = 0 of the bitmap is read. getPixel throws if x is outside 0 until the bitmap
        // width, so start and end must both fall inside the bitmap.
        val bkColor1 = bitmap.getPixel(samplingStPos1, 0)          // 왼쪽 영역의 색
        val bkColor2 = bitmap.getPixel(samplingStPos2, 0)          // 가운데 영역의 색
        val bkColor3 = bitmap.getPixel(samplingStPos3, 0)          // 오른쪽 영역의 색
        val bkColor: Int // 최종 색상
        // 3군데의 색이 전부 일치하면 해당 색을 리턴
        if (bkColor1 == bkColor2 && bkColor2 == bkColor3) {
            // When all three samples match, the pixel is returned unchanged, including its alpha.
            bkColor = bkColor1
        } else {
            // 일치하지 않다면 평균 알고리즘으로 색 추출
            val red = (Color.red(bkColor1) + Color.red(bkColor2) + Color.red(bkColor3)) / 3
            val green = (Color.green(bkColor1) + Color.green(bkColor2) + Color.green(bkColor3)) / 3
            val blue = (Color.blue(bkColor1) + Color.blue(bkColor2) + Color.blue(bkColor3)) / 3
            // Color.rgb makes the averaged colour fully opaque, so the samples' alpha is dropped.
            // Integer division truncates each channel: red samples 255, 255 and 0 give 170.
            bkColor = Color.rgb(red, green, blue)
        }
        return bkColor  // 최종 색상 리턴
    }

    fun hideVirtualKeyboard(activity: Activity) {
        // 현재 포커스를 가진 뷰가 있을 때만 그 뷰의 window token 으로 키보드를 감춤
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // hideSoftInputFromWindow()의 두번째 파라미터는 Flag (Optional)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // 주어진 값이 min 과 max 사이의 값이 아니면 경계값으로 바꾸어 리턴
    fun boundaryCheck(min: Int, max: Int, value: Int): Int {
        // min is checked first, so this assumes min <= max. If min > max, any value at or above
        // min returns max.
        return when {
            value < min -> min
            value > max -> max
            else -> value
        }
    }

    // 앱에서 사용하는 Broadcast Action
    // 버튼 색상에 변경시, 서비스가 변경된 색상을 적용하기 위해 브로드캐스트 액션 이름 정의
    // action 이름은 알기 쉬우라고 패키지 명으로 시작해서 주요 액션의 이름을 지정한다.
    const val ACTION_CAP_BTN_COLOR = "com.landenor.shashashot.capbtncolor"
    /**
     * The sender and the receiving service must use the same action string, or the broadcast is
     * never matched.
     */
    const val ACTION_CAP_BTN_OPACITY = "com.landenor.shashashot.capbtnopacity"

    // 인텐트별 사용하는 Extra 값
    const val EXTR_MEDIA_PROJECTION_DATA = "media_projection_data"
    const val EXTR_RESULT_CODE = "result_code"
    const val EXTR_DEVICE_WIDTH = "device_width"
    const val EXTR_DEVICE_HEIGHT = "device_height"
    const val EXTR_WATERMARK_DATA = "watermark_data"
    const val EXTR_WINDOW_WIDTH = "window_width"
    const val EXTR_WINDOW_HEIGHT = "window_height"
    const val EXTR_CAP_BTN_COLOR = "capture_button_color"
    const val EXTR_CAP_BTN_OPACITY = "capture_button_opacity"
    const val EXTR_DEF_POINT_X = "def_point_x"
    const val EXTR_DEF_POINT_Y = "def_point_y"

    // 상태바를 그릴 기능에서 현재 정의된 모드값을 설정, 처리 함수에서 모드값에 따라 처리
    enum class OverDrawStatusBar {
        NONE,       // 표시 안 함
        DATETIME,   // 시간 표시 모드
        USER_TEXT,  // 문자열 표시 모드
    }

    const val SAMPLE_BK_IMG_PATH = "SampleBKImg"                // 캡쳐 샘플 이 아닌 고정된 이미지를 워터마크 미리보기로 사용할때 이미지 에셋이 들어 있는 경로
    val SAMPLE_BK_COLOR = Color.parseColor("#FFD3C6")           // 배경 샘플 미리보기에 사용할 색상

    const val MODE_WATERMARK_CHOICE = 5                    // 워터마크 선택 모드처리

    // 버튼에 설정된 태그 값
    const val TAG_SETTINGS_CAP_BUTTON = "settings_cap_button"
    const val TAG_SETTINGS_DECO_IMAGE = "settings_deco_image"

    // 최신 버전 체크를 위한 Json 파일의 URL
    const val VERSION_JSON_URL =
            "http://updates.example/app/shashashot/android/version.json"
    const val GOOGLE_PLAY_MARKET_APP_URL =
            "market://details?id=com.landenor.shashashot"

    /// 공통 설정값을 저장하기 위해 정의한 공유 프리퍼런스 항목 이름(shared preference key name)
    const val PKEY_LATEST_VERSION = "pkey_latest_version"
    /**
     * These key strings are what is stored on the device. Renaming one loses the values already
     * saved under the old name. The selected watermark id below is stored under "use_nick_id".
     */
    const val PKEY_MINIMUM_VERSION = "pkey_minimum_version"
    const val PKEY_UPDATE_MESSAGE = "pkey_update_message"
    const val PKEY_DS_NOTICE = "pkey_ds_notice"
    const val PKEY_ASK_REVIEW = "pkey_ask_review"
    const val PKEY_SHOW_EXIT_BANNER_MILLIS = "pkey_show_exit_banner_millis" // 종료 배너 표시 시간

    const val PKEY_NOTICE_MESSAGE = "pkey_notice_message"    // 공지 메세지
    const val PKEY_NOTICE_TITLE = "pkey_notice_title"        // 공지 타이틀
    const val PKEY_NOTICE_VERSION = "pkey_notice_version"    // 공지 버전
    const val PKEY_NOTICE_DS_VERSION = "pkey_notice_ds_version"

    /// 기타 설정값을 저장하기 위해 정의한 공유 프리퍼런스 항목 이름(shared preference key name)
    // 선택된 워터마크 UID 번호를 저장하기 위한 키
    const val PK_SELECTED_WATERMARK_ID = "use_nick_id"
    const val PKEY_DS_SET_WATERMARK = "pkey_ds_set_watermark"

    // 기능 개선시 최신 버전을 기록할 키
    const val PK_LOCAL_NEW_FEATURE_VIEW_VER = "local_new_feature_view_ver"

    // 캡쳐 버튼이 그려진 마지막 위치를 저장하기 위해 정의한 공유 프리퍼런스 항목 이름
    const val PK_CAP_BTN_X_POS = "cap_btn_x_pos" // 버튼 가로 위치
    const val PK_CAP_BTN_Y_POS = "cap_btn_y_pos" // 버튼 세로 위치
    const val MODE_WATERMARK_SETTINGS = 4  // 워터마크 설정 모드처리

    const val ALPHA_OFFSET = 2.55f
}
