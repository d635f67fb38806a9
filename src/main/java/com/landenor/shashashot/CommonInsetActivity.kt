/*
 * On Android 15 and later, lays activities out edge to edge: the root view is padded by the system
 * bar insets, and its background colour fills the strip behind the bars. Older versions keep the
 * default window fitting.
 */
package com.landenor.shashashot

import android.os.Build
import android.os.Bundle
import android.view.WindowInsets

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/****************************************************************************************
 * EdgeToEdge 관련된 UI 처리를 하는 액티비티 로 재정의 할 수 있는 액티비티 클래스
 ***************************************************************************************/
abstract class CommonInsetActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            applyInsets(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        }
    }

    private fun applyInsets(backgroundColor: Int)
    {
        // Content now draws behind the system bars, so the listener below supplies the padding
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Uses whichever is taller, the navigation bar or the keyboard. For example, a 48px
            // bar and a 300px keyboard give 300, which keeps content above the keyboard.
            val bottomPadding = maxOf(systemBars.bottom, ime.bottom)

            // 시스템 바(하단은 키보드 포함) 영역만큼 패딩을 주고 그 영역에 배경색 노출
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, bottomPadding)
            view.setBackgroundColor(backgroundColor)

            // The consumed insets are not passed on to child views, so they do not pad again.
            WindowInsets.CONSUMED
        }
    }
}
