/*
 * Shows one preference screen whose XML resource id comes from the fragment arguments, and wires
 * its items to listeners that keep summaries, enabled state and visibility in step with the stored
 * values. During onCreatePreferences each known preference gets a change listener, and that
 * listener is called once with the saved value, so the screen opens in the saved state. The status
 * bar switch and option list together decide whether the date-time item or the user text item is
 * shown. Opacity and colour changes for the capture button are passed to the activity through
 * MessageSender, and the date-time format and colour items open dialogs when clicked.
 */
package com.landenor.shashashot.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.landenor.shashashot.R
import com.landenor.shashashot.dialog.DateTimeFormatDialog
import com.landenor.shashashot.utils.MessageSender
import com.landenor.shashashot.widget.ColorPickPreference
import com.landenor.shashashot.widget.DateTimePreference

class SettingsSubFragment: PreferenceFragmentCompat() {
    companion object {
        private const val BUNDLE_KEY_PREF_ID = "pref_id"

        /**
         * The id goes into the arguments bundle so it survives fragment recreation; it must be a
         * preference XML resource because onCreatePreferences passes it to
         * addPreferencesFromResource.
         */
        fun newInstance(prefId: Int): SettingsSubFragment {
            val f = SettingsSubFragment()

            val bundle = Bundle().apply {
                putInt(BUNDLE_KEY_PREF_ID, prefId)
            }
            f.arguments = bundle
            return f
        }
    }

    /**
     * The dialog opens with the current format text; a null or blank result is ignored, so the old
     * format stays. The cast assumes this listener is only set on the DateTimePreference, and
     * returning true marks the click as handled.
     */
    private val dateTimeFormatPrefClickListener = Preference.OnPreferenceClickListener {
        val dialogFragment = DateTimeFormatDialog.newInstance(DateTimeFormatDialog.TYPE_DATE_TIME, (it as DateTimePreference).getFormatText())
        dialogFragment.setDateTimeFormatSelectionListener(object : DateTimeFormatDialog.DateTimeFormatSelectionListener {
            override fun onDateTimeFormatSelectionDone(dateTimeFormat: String?) {
                if (dateTimeFormat != null) {
                    if (dateTimeFormat.trim().isEmpty().not())
                        it.setFormatText(dateTimeFormat)
                }
            }
        })
        dialogFragment.show(requireActivity().supportFragmentManager, "no_tag")

        true
    }

    /**
     * 使用する変数
     */
    private var colorPickPreference: ColorPickPreference? = null
    private var dateTimePreference: DateTimePreference? = null

    /**
     * Only the cut-status-bar key has an effect: switching it on disables the overwrite option
     * list and hides both dependent items. With the switch off, list value "1" shows the date-time
     * item and "2" shows the user text. For example, isCheck false with value "2" shows the user
     * text and hides the date-time item.
     */
    private val switchPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
        val isCheck = newValue.toString().toBoolean()

        if (preference.key == getString(R.string.pkey_cut_status_bar)) {
            // ステータスバーの文字列変更有効・無効
            val pref = findPreference<ListPreference>(getString(R.string.pkey_overwrite_status_bar_opt))
            if (pref != null) {
                pref.isEnabled = isCheck.not()
                // 日時・ユーザーテキストの表示
                findPreference<DateTimePreference>(getString(R.string.pkey_datetime_format))?.isVisible = pref.isEnabled && pref.value == "1"
                findPreference<EditTextPreference>(getString(R.string.pkey_status_bar_user_text))?.isVisible = pref.isEnabled && pref.value == "2"
            }
        }

        true
    }

    /**
     * The summary shows the raw text; during binding newValue is the stored string, with "" if
     * nothing is saved.
     */
    private val editTextPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
        preference.summary = newValue as String
        true
    }

    private val listPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
        val newStringValue = newValue.toString()
        val listPreference = preference as ListPreference

        // 選択されている項目で要約文を更新する
        val selectIndex = listPreference.findIndexOfValue(newStringValue)
        // The summary becomes the entry label for the value, or is cleared when the value is not
        // among the entry values, such as the "" default before anything is saved. Opacity values
        // are percentages, so "80" is sent to the activity as 0.8f.
        listPreference.summary = if (selectIndex >= 0) listPreference.entries[selectIndex] else null

        // Activityに変更を知らせる
        if (listPreference.key == getString(R.string.pkey_cap_btn_opacity)) {
            // 不透明度が変更された
            MessageSender(requireActivity()).sendCapBtnOpacityChanged(newStringValue.toFloat() * 0.01f)
        } else if (listPreference.key == getString(R.string.pkey_overwrite_status_bar_opt)) {
            // ステータスバーの文字列変更
            findPreference<DateTimePreference>(getString(R.string.pkey_datetime_format))?.isVisible = selectIndex == 1
            // Visibility here follows the entry index rather than the value: index 1 shows the
            // date-time item, index 2 the user text, and any other index hides both.
            findPreference<EditTextPreference>(getString(R.string.pkey_status_bar_user_text))?.isVisible = selectIndex == 2
        }

        // Returning true lets the preference store the new value.
        true
    }

    /**
     * Preference をリスナーに追加する
     * @param preference 追加するPreference
     */
    private fun bindPreferenceSummaryToValue(preference: Preference?) {
        // Every screen runs the same bind calls, so findPreference returns null for keys that are
        // not in the loaded resource, and those keys are skipped.
        if (preference == null) return

        // Preference のリスナーを定義
        var listener: Preference.OnPreferenceChangeListener? = null

        // 現在の値を取得する。型はメソッドの呼び出しで決まる
        var value: Any? = null

        // Preference の種類で処理分け
        val ctx = preference.context
        // The preference type selects both the listener and the getter for the stored value. Any
        // other type leaves the listener null, which clears any listener set earlier.
        if (preference is ListPreference) {
            // ListPreference
            listener = listPreferenceChangeListener
            value = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString(preference.key, "")
        } else if (preference is SwitchPreferenceCompat) {
            // SwitchPreference
            listener = switchPreferenceChangeListener
            value = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(preference.key, false)
        } else if (preference is EditTextPreference) {
            // EditTextPreference
            listener = editTextPreferenceChangeListener
            value = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString(preference.key, "")
        }

        // 現在の値を設定して手動で要約文を更新する
        preference.onPreferenceChangeListener = listener
        listener?.let {
            // Calling the listener directly only runs its side effects and saves nothing. For the
            // opacity list, this also sends the saved opacity to the activity each time the screen
            // is created.
            it.onPreferenceChange(preference, value)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The view returned by super is given a fixed light grey background.
        view?.setBackgroundColor(Color.parseColor("#FAFAFA"))

        return view
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // リソースから読み込む
        arguments?.getInt(BUNDLE_KEY_PREF_ID)?.let {
            // Without arguments no resource is loaded, so every later findPreference returns null
            // and each step below does nothing.
            addPreferencesFromResource(it)
        }

        dateTimePreference = findPreference<DateTimePreference>(getString(R.string.pkey_datetime_format))
        dateTimePreference?.let {
            it.onPreferenceClickListener = dateTimeFormatPrefClickListener
        }

        /* SummaryにPreferenceの値をセット */
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pkey_cap_btn_opacity)))
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pkey_overwrite_status_bar_opt)))
        // The switch is bound after the option list, so its visibility rules run last and take
        // precedence: with cut on, both dependent items stay hidden whatever the list value is.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pkey_cut_status_bar)))
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pkey_status_bar_user_text)))
        bindPreferenceSummaryToValue(findPreference(getString(R.string.pkey_resize_ratio)))

        /* キャプチャボタンのカラーピッカーを設定 */
        colorPickPreference = findPreference(getString(R.string.pkey_cap_btn_color))
        colorPickPreference?.let {
            // The picker starts from the stored colour, or transparent if the preference is gone.
            // OK saves the chosen colour and notifies the activity; cancel changes nothing.
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener { itf ->
                val colorPicker = ColorPickerDialogBuilder.with(activity)
                    .setTitle(R.string.label_button_color)
                    .initialColor(colorPickPreference?.getColor() ?: Color.TRANSPARENT)
                    .lightnessSliderOnly()
                    .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(8)
                    .setPositiveButton(android.R.string.ok) { _, selectedColor, _ ->
                        colorPickPreference?.let { itf2 ->
                            itf2.setColor(selectedColor)
                        }
                        activity?.let { activity ->
                            MessageSender(activity).sendCapBtnColorChanged(selectedColor)
                        }
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .build()
                colorPicker.show()

                true
            }
        }

        findPreference<PreferenceCategory>(getString(R.string.pkey_group_cut_bottom_bar))?.let { category ->
            if (ViewConfiguration.get(requireContext()).hasPermanentMenuKey()) {
                // On devices with a hardware menu key, the bottom-bar group is removed from the
                // top-level screen.
                preferenceScreen.removePreference(category)
            }
        }
    }
}
