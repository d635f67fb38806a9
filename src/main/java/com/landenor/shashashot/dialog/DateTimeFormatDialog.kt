/*
 * A dialog fragment that lets the user build a date/time pattern from checkboxes, radio groups and
 * a zero-padding switch, with a live preview, and returns the pattern when OK is pressed.
 * onCreateDialog reads the type and starting pattern from the arguments, hides controls that do
 * not apply to the type, and loads the parsed pattern into the controls through
 * MyDateTimeFormat.analyzeFrom. After that, every control change calls applyDateTimeFormat. That
 * method rebuilds a MyDateTimeFormat from the controls, stores the assembled pattern in the shared
 * format field and renders the preview.
 */
package com.landenor.shashashot.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.landenor.shashashot.R
import com.landenor.shashashot.databinding.DialogDateTimeFormatBinding
import com.landenor.shashashot.utils.MyAnimator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateTimeFormatDialog : DialogFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    companion object {
        /**
         * These type values decide which controls are hidden and are passed to
         * assembleFormatString. Any other value keeps every control visible and leaves the title
         * empty.
         */
        const val TYPE_DATE_ONLY = 1
        const val TYPE_TIME_ONLY = 2
        const val TYPE_DATE_TIME = 3

        private const val KEY_TYPE = "type"
        private const val KEY_FORMAT = "format"
        private const val DEF_FORMAT = "yyyy.MM.dd HH:mm:ss"

        /**
         * The type and pattern go into the arguments bundle, which the framework keeps across
         * fragment recreation. A null format is stored as null and later read back as DEF_FORMAT.
         */
        fun newInstance(type: Int, format: String?): DateTimeFormatDialog {
            return DateTimeFormatDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                    putString(KEY_FORMAT, format)
                }
            }
        }
    }

    /**
     * This is called only from the OK button, with the assembled pattern. Cancel calls nothing.
     */
    interface DateTimeFormatSelectionListener {
        fun onDateTimeFormatSelectionDone(format: String?)
    }

    private var type = 0
    private var format = DEF_FORMAT
    private var dateTimeFormatSelectionListener: DateTimeFormatSelectionListener? = null

    private lateinit var binding: DialogDateTimeFormatBinding
    /**
     * The time is fixed when the fragment is constructed, so every preview formats the same
     * instant and only the pattern appears to change.
     */
    private val sampleTime = System.currentTimeMillis()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        binding = DialogDateTimeFormatBinding.inflate(layoutInflater)

        type = requireArguments().getInt(KEY_TYPE)
        // Bundle.getString with a default returns DEF_FORMAT when the key is missing or holds
        // null. An empty string is returned unchanged, which the check below handles.
        format = requireArguments().getString(KEY_FORMAT, DEF_FORMAT)

        setupInitialView(type)
        if (format.isEmpty()) {
            format = DEF_FORMAT
        }
        // bindFormatData must run before setSubItemVisibility and applyDateTimeFormat, because
        // both read the control states it sets.
        bindFormatData(format)

        setSubItemVisibility(false)
        // This overwrites format with the pattern assembled from the controls, so even an
        // unchanged dialog delivers assembleFormatString output rather than the raw argument.
        applyDateTimeFormat()

        // Listeners are attached only after the controls are bound, so the initial isChecked and
        // check() calls do not trigger applyDateTimeFormat.
        binding.chkYear.setOnClickListener(this)
        binding.chkMonth.setOnClickListener(this)
        binding.chkDay.setOnClickListener(this)
        binding.chkHour.setOnClickListener(this)
        binding.chkMin.setOnClickListener(this)
        binding.chkSec.setOnClickListener(this)

        binding.groupYearDigit.setOnCheckedChangeListener(this)
        binding.groupHourFormat.setOnCheckedChangeListener(this)
        binding.groupDateDelim.setOnCheckedChangeListener(this)
        binding.groupTimeDelim.setOnCheckedChangeListener(this)

        // The switch changes only the pattern, not which sections are visible.
        binding.switch0padding.setOnCheckedChangeListener { _, _ -> applyDateTimeFormat() }

        val title = when (type) {
            TYPE_DATE_ONLY -> String.format(
                getString(R.string.msg_select_something),
                getString(R.string.label_date_format)
            )
            TYPE_TIME_ONLY -> String.format(
                getString(R.string.msg_select_something),
                getString(R.string.label_time_format)
            )
            TYPE_DATE_TIME -> String.format(
                getString(R.string.msg_select_something),
                getString(R.string.label_datetime_format)
            )
            else -> ""
        }

        // The positive button sends whatever format holds at that moment, which is the last value
        // applyDateTimeFormat wrote.
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setTitle(title)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                dateTimeFormatSelectionListener?.onDateTimeFormatSelectionDone(format)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun setDateTimeFormatSelectionListener(listener: DateTimeFormatSelectionListener) {
        dateTimeFormatSelectionListener = listener
    }

    private fun setupInitialView(type: Int) {
        when (type) {
            TYPE_DATE_ONLY -> {
                binding.chkHour.visibility = View.GONE
                binding.chkMin.visibility = View.GONE
                binding.chkSec.visibility = View.GONE
                binding.layoutHourFormat.visibility = View.GONE
                binding.layoutTimeDelim.visibility = View.GONE
            }
            TYPE_TIME_ONLY -> {
                binding.chkYear.visibility = View.GONE
                binding.chkMonth.visibility = View.GONE
                binding.chkDay.visibility = View.GONE
                binding.layoutYearDigit.visibility = View.GONE
                binding.layoutDateDelim.visibility = View.GONE
            }
        }
    }

    private fun bindFormatData(format: String) {
        val data = MyDateTimeFormat.analyzeFrom(format)

        binding.chkYear.isChecked = data.useYear
        binding.chkMonth.isChecked = data.useMonth
        binding.chkDay.isChecked = data.useDay
        binding.chkHour.isChecked = data.useHour
        binding.chkMin.isChecked = data.useMin
        binding.chkSec.isChecked = data.useSec

        // Radio positions map to values: year child 0 means 2 digits and child 1 means any other
        // digit count; hour child 1 means 24-hour. applyDateTimeFormat applies the inverse
        // mapping, so for example yearDigit 4 gives child 1, which gives back 4.
        val yearDigitIndex = if (data.yearDigit == 2) 0 else 1
        binding.groupYearDigit.check(binding.groupYearDigit.getChildAt(yearDigitIndex).id)

        val hourFormatIndex = if (data.use24hour) 1 else 0
        binding.groupHourFormat.check(binding.groupHourFormat.getChildAt(hourFormatIndex).id)

        binding.switch0padding.isChecked = data.use0Padding

        // The delimiter values are used directly as child indices, so they must be valid positions
        // in their groups, otherwise getChildAt returns null.
        binding.groupDateDelim.check(binding.groupDateDelim.getChildAt(data.dateDelim).id)
        binding.groupTimeDelim.check(binding.groupTimeDelim.getChildAt(data.timeDelim).id)
    }

    /**
     * Only the checkboxes use this listener. They can change section visibility, so they animate
     * it; radio changes only refresh the pattern.
     */
    override fun onClick(view: View) {
        setSubItemVisibility(true)
        applyDateTimeFormat()
    }

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        applyDateTimeFormat()
    }

    /**
     * The year-digit section needs Year checked and the hour-format section needs Hour checked.
     * The date delimiter shows if any of year, month or day is checked, and the time delimiter if
     * any of hour, minute or second is. Dividers switch at once, while the sections animate when
     * animate is true.
     */
    private fun setSubItemVisibility(animate: Boolean) {
        val yearRadiosVisibility = if (binding.chkYear.isChecked) View.VISIBLE else View.GONE
        val hourRadiosVisibility = if (binding.chkHour.isChecked) View.VISIBLE else View.GONE
        val dateRadiosVisibility = if (binding.chkYear.isChecked || binding.chkMonth.isChecked || binding.chkDay.isChecked)
            View.VISIBLE else View.GONE
        val timeRadiosVisibility = if (binding.chkHour.isChecked || binding.chkMin.isChecked || binding.chkSec.isChecked)
            View.VISIBLE else View.GONE

        binding.dividerYearDigit.visibility = yearRadiosVisibility
        binding.dividerHourFormat.visibility = hourRadiosVisibility
        binding.dividerDateDelim.visibility = dateRadiosVisibility
        binding.dividerTimeDelim.visibility = timeRadiosVisibility

        if (animate) {
            MyAnimator(binding.layoutYearDigit, if (yearRadiosVisibility == View.VISIBLE) MyAnimator.ANIM_VISIBLE else MyAnimator.ANIM_GONE).animate()
            MyAnimator(binding.layoutHourFormat, if (hourRadiosVisibility == View.VISIBLE) MyAnimator.ANIM_VISIBLE else MyAnimator.ANIM_GONE).animate()
            MyAnimator(binding.layoutDateDelim, if (dateRadiosVisibility == View.VISIBLE) MyAnimator.ANIM_VISIBLE else MyAnimator.ANIM_GONE).animate()
            MyAnimator(binding.layoutTimeDelim, if (timeRadiosVisibility == View.VISIBLE) MyAnimator.ANIM_VISIBLE else MyAnimator.ANIM_GONE).animate()
        } else {
            binding.layoutYearDigit.visibility = yearRadiosVisibility
            binding.layoutHourFormat.visibility = hourRadiosVisibility
            binding.layoutDateDelim.visibility = dateRadiosVisibility
            binding.layoutTimeDelim.visibility = timeRadiosVisibility
        }
    }

    private fun applyDateTimeFormat() {
        val formatData = MyDateTimeFormat()
        formatData.useYear = binding.chkYear.isChecked
        formatData.useMonth = binding.chkMonth.isChecked
        formatData.useDay = binding.chkDay.isChecked
        formatData.useHour = binding.chkHour.isChecked
        formatData.useMin = binding.chkMin.isChecked
        formatData.useSec = binding.chkSec.isChecked
        // Example: with the 2-digit radio (index 0), 24-hour (index 1) and the second date
        // delimiter, the fields become yearDigit 2, use24hour true and dateDelim 1. If no radio is
        // checked, the index is -1, which gives 4 digits, 12-hour, or -1 as the delimiter.
        formatData.yearDigit = if (getSelectRadioIndex(binding.groupYearDigit) == 0) 2 else 4
        formatData.use24hour = getSelectRadioIndex(binding.groupHourFormat) == 1
        formatData.use0Padding = binding.switch0padding.isChecked
        formatData.dateDelim = getSelectRadioIndex(binding.groupDateDelim)
        formatData.timeDelim = getSelectRadioIndex(binding.groupTimeDelim)

        format = formatData.assembleFormatString(type)

        updatePreviewText(format)
    }

    private fun updatePreviewText(formatString: String?) {
        val date = Date(sampleTime)
        // The preview uses the device's default locale. SimpleDateFormat throws
        // IllegalArgumentException for a pattern it cannot parse.
        binding.txtResult.text = SimpleDateFormat(formatString!!, Locale.getDefault()).format(date)
    }

    /**
     * This returns the position of the checked button within the group. When nothing is checked,
     * checkedRadioButtonId is -1, findViewById returns null and indexOfChild returns -1.
     */
    private fun getSelectRadioIndex(radioGroup: RadioGroup?): Int {
        val radioButton = radioGroup!!.findViewById<View>(radioGroup.checkedRadioButtonId)
        return radioGroup.indexOfChild(radioButton)
    }
}
