/*
 * A preference holding a date-time format string, shown as text in its own row layout. Values from
 * onSetInitialValue or setFormatText go through setValue. setValue persists the value when
 * enabled. When the value differs from the cached datetimeFmt, it stores it and calls
 * notifyChanged, so onBindViewHolder writes the new text. The layout must contain txt_date_format
 * as a TextView, because the cast has no null check.
 */
package com.landenor.shashashot.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.landenor.shashashot.R

/**
 * 日付時刻表示フォーマット用のカスタムプリファレンス
 *
 * @constructor
 *
 * @param context [android.content.Context]
 * @param attrs [android.util.AttributeSet]
 * @param defStyleAttr [androidx.annotation.AttrRes]
 */
class DateTimePreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : Preference(context, attrs, defStyleAttr) {
  
  private var datetimeFmt: String = ""
  /**
   * Reassigned on every bind; it stays uninitialized until the first onBindViewHolder.
   */
  private lateinit var txtDatetimeFmt: TextView

  init {
    layoutResource = R.layout.preference_datetime_picker
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    // 設定文字列
    txtDatetimeFmt = (holder.findViewById(R.id.txt_date_format) as TextView).also {
      it.text = datetimeFmt
    }
  }

  /**
   * Returns null when the attribute has no string value.
   */
  override fun onGetDefaultValue(a: TypedArray, index: Int): String? {
    return a.getString(index)
  }

  override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
    setValue(
      selected = (if (restorePersistedValue) {
        // datetimeFmt, which is empty unless set earlier, is the fallback when nothing is
        // persisted; the !! below requires the chosen value to be non-null.
        getPersistedString(datetimeFmt)
      } else {
        defaultValue as String
      })!!
    )
  }

  fun getFormatText(): String = datetimeFmt
  fun setFormatText(fmtText: String) = setValue(selected = fmtText)

  private fun setValue(selected: String) {
    if (shouldPersist()) {
      persistString(selected)
    }
    // Kotlin != compares string contents, so setting an equal format again persists it but does
    // not trigger notifyChanged.
    if (selected != datetimeFmt) {
      datetimeFmt = selected
      notifyChanged()
    }
  }
}
