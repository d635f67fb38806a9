/*
 * A preference that stores one color int and shows it by tinting an image in its own row layout.
 * Values from onSetInitialValue or setColor go through setValue. setValue persists the value when
 * persistence is enabled. Only when the value differs from the cached selColor does it update the
 * cache and call notifyChanged, so that onBindViewHolder re-tints the view.
 */
package com.landenor.shashashot.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.landenor.shashashot.R

/**
 * カラーピッカー用のカスタムプリファレンス
 *
 * @constructor
 *
 * @param context [android.content.Context]
 * @param attrs [android.util.AttributeSet]
 * @param defStyleAttr [androidx.annotation.AttrRes]
 */
class ColorPickPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : Preference(context, attrs, defStyleAttr) {
  private var selColorView: ImageView? = null
  private var selColor: Int = 0

  init {
    layoutResource = R.layout.preference_color_picker
  }
  
  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    // カラー表示
    selColorView = (holder.findViewById(R.id.img_sel_color) as? ImageView)?.also {
      // A layout without an ImageView at this id leaves selColorView null and skips the tint.
      it.setColorFilter(selColor)
    }
  }

  override fun onGetDefaultValue(a: TypedArray, index: Int): Int {
    return a.getInt(index, 0)
  }

  override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
    setValue(
      selected = if (restorePersistedValue) {
        // The current selColor, which is 0 unless setColor ran earlier, is the fallback when
        // nothing is persisted.
        getPersistedInt(selColor)
      } else {
        defaultValue as Int
      }
    )
  }

  fun getColor(): Int = selColor
  fun setColor(color: Int) = setValue(selected = color)

  private fun setValue(selected: Int) {
    if (shouldPersist()) {
      persistInt(selected)
    }
    // An unchanged value is still persisted, but it does not call notifyChanged and so does not
    // rebind the row.
    if (selected != selColor) {
      selColor = selected
      notifyChanged()
    }
  }
}
