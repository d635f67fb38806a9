/*
 * Runs the watermark editor's basic panel: size and opacity seek bars with "-" and "+" buttons,
 * body text, and a date switch with its date format. init wires every view to this object.
 * setWatermark fills the views from the watermark being edited, and each user change is then
 * passed to propertyChangedListener together with that watermark. The panel never changes the
 * watermark object itself. Until setWatermark runs, watermark is null and most handlers skip
 * notifying.
 */
package com.landenor.shashashot.makeWatermark.subPanel

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.landenor.shashashot.R
import com.landenor.shashashot.databinding.ActivityMakeWatermarkBinding
import com.landenor.shashashot.dialog.DateTimeFormatDialog
import com.landenor.shashashot.dialog.TextInputDialog
import com.landenor.shashashot.makeWatermark.PropertyChangedListener
import com.landenor.shashashot.utils.MyAnimator
import com.landenor.shashashot.utils.SeekBarUtil
import com.landenor.shashashot.watermark.MyWatermark

internal class BasicPanel(private val binding: ActivityMakeWatermarkBinding,
                          activity: AppCompatActivity,
                          listener: PropertyChangedListener
): BasePanel(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Stays null until setWatermark is called and is replaced whole on each later call.
	 */
	private var watermark: MyWatermark? = null
	private val fragmentManager: FragmentManager

	init {
		this.rootView = binding.panelBasic.root
		binding.panelBasic.btnSizeLess.setOnClickListener(this)
		binding.panelBasic.btnSizeMore.setOnClickListener(this)
		binding.panelBasic.btnOpacityLess.setOnClickListener(this)
		binding.panelBasic.btnOpacityMore.setOnClickListener(this)
		binding.panelBasic.btnEditText.setOnClickListener(this)
		binding.panelBasic.txtInputText.setOnClickListener(this)
		binding.panelBasic.txtDateFormat.setOnClickListener(this)
		binding.panelBasic.seekbarSize.setOnSeekBarChangeListener(this)
		binding.panelBasic.seekbarOpacity.setOnSeekBarChangeListener(this)

		// The tag starts as true so that any toggle made outside setWatermark counts as a user
		// action and is reported.
		binding.panelBasic.switchAddDate.setTag(R.id.TAG_FROM_USER, true)
		binding.panelBasic.switchAddDate.setOnCheckedChangeListener { buttonView, isChecked ->
			MyAnimator(binding.panelBasic.layoutDateFormat, if (isChecked) MyAnimator.ANIM_VISIBLE else MyAnimator.ANIM_GONE).animate()

			//setWatermark()の中でスイッチのON/OFFを切り替えた場合はユーザー操作ではないため、
			//TAG_FROM_USERがtrueの時だけリスナーに通知する。
			if (buttonView.getTag(R.id.TAG_FROM_USER) == true) {
				propertyChangedListener.onAddDateChanged(watermark!!, isChecked)
			}
		}

		// lateinit is first read inside the view callbacks, which can only fire after init has
		// finished, so assigning it here is early enough.
		this.propertyChangedListener = listener
		fragmentManager = activity.supportFragmentManager
	}

	/**
	 * The text view and the edit button open the same text dialog.
	 */
	override fun onClick(view: View) {

		val viewId = view.id
		if (viewId == R.id.txt_input_text) {
			onTextClick(binding.panelBasic.txtInputText)
		} else if (viewId ==  R.id.btn_edit_text) {
			onTextClick(binding.panelBasic.txtInputText)
		} else if (viewId == R.id.txt_date_format) {
			onDateFormatClick(binding.panelBasic.txtDateFormat)
		} else if (viewId == R.id.btn_size_less) {
			onBtnSizeClick(-1)
		} else if (viewId == R.id.btn_size_more) {
			onBtnSizeClick(1)
		} else if (viewId == R.id.btn_opacity_less) {
			onBtnOpacityClick(-1)
		} else if (viewId == R.id.btn_opacity_more) {
			onBtnOpacityClick(1)
		}
	}

	/**
	 * A drag below the minimum is reported as the minimum. For example, dragging size to 3 calls
	 * onSizeChanged(watermark, 5), while the bar itself stays at 3 until the touch ends.
	 */
	override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

		if (fromUser && watermark != null) {

			val viewId = seekBar.id
			if (viewId == R.id.seekbar_size) {

				var newValue = progress
				if (progress < MIN_SIZE_VALUE) {
					newValue = MIN_SIZE_VALUE
				}
				propertyChangedListener.onSizeChanged(watermark!!, newValue)

			} else if (viewId == R.id.seekbar_opacity) {

				var newValue = progress
				if (newValue < MIN_ALPHA_VALUE) {
					newValue = MIN_ALPHA_VALUE
				}
				propertyChangedListener.onOpacityChanged(watermark!!, newValue)

			}
		}
	}

	override fun onStartTrackingTouch(seekBar: SeekBar) {
		//pass
	}

	/**
	 * When the touch is released below the minimum, the bar snaps to it; opacity left at 2 becomes
	 * 5. -1 marks "no change", since the minimum is 5 and a real target is never -1.
	 */
	override fun onStopTrackingTouch(seekBar: SeekBar) {

		val viewId = seekBar.id
		val progress = seekBar.progress
		var newValue = -1
		if (viewId == R.id.seekbar_size && progress < MIN_SIZE_VALUE) {
			newValue = MIN_SIZE_VALUE
		} else if (viewId == R.id.seekbar_opacity && progress < MIN_ALPHA_VALUE) {
			newValue = MIN_ALPHA_VALUE
		}
		if (newValue != -1) {

			//progress値の上書きで再度onProgressChanged()が動くが、Viewは操作していないのでfromUserがfalseで上記の無限再帰にはならない。
			seekBar.progress = newValue
		}
	}

	fun setWatermark(watermark: MyWatermark) {

		// The tag is false only while isChecked is set, so the switch listener still animates but
		// does not report. Setting the same value again fires no listener at all.
		binding.panelBasic.switchAddDate.setTag(R.id.TAG_FROM_USER, false)
		binding.panelBasic.switchAddDate.isChecked = watermark.addDate
		binding.panelBasic.switchAddDate.setTag(R.id.TAG_FROM_USER, true)

		// These progress changes reach onProgressChanged with fromUser false, so they are not
		// reported as edits.
		binding.panelBasic.seekbarSize.progress = watermark.size
		binding.panelBasic.seekbarOpacity.progress = watermark.alpha
		binding.panelBasic.txtInputText.text = watermark.body
		binding.panelBasic.txtDateFormat.text = watermark.dateFormat

		//スイッチまで含めて初期化済みなので、最後にLayoutの表示・非表示を指定する（アニメーションなし）
		binding.panelBasic.layoutInputText.visibility = View.VISIBLE
		binding.panelBasic.layoutAddDate.visibility = View.VISIBLE

		//スイッチに連動したレイアウトは即VISIBILITYを変更する
		binding.panelBasic.layoutDateFormat.visibility = if (binding.panelBasic.switchAddDate.isChecked) View.VISIBLE else View.GONE

		// Assigned after the views are filled, so any callback fired while filling them still sees
		// the previous watermark, or null on the first call.
		this.watermark = watermark
	}

	private fun onTextClick(textView: TextView) {
		// The dialog opens filled with the current text. On completion, both the text view and the
		// listener are updated only when a watermark is set.
		val dialog = TextInputDialog(textView.context, object: TextInputDialog.TextInputListener {
			override fun onTextInputComplete(inputText: String) {
				if (watermark != null) {
					textView.text = inputText
					propertyChangedListener.onTextChanged(watermark!!, inputText)
				}
			}
		})
		dialog.setEditText(textView.text.toString())
		dialog.show()
	}

	private fun onDateFormatClick(txtDateFormat: TextView) {

		val dialog = DateTimeFormatDialog.newInstance(DateTimeFormatDialog.TYPE_DATE_TIME, txtDateFormat.text.toString())
		dialog.setDateTimeFormatSelectionListener(object: DateTimeFormatDialog.DateTimeFormatSelectionListener {
			override fun onDateTimeFormatSelectionDone(formatString: String?) {
				// A null or blank format is ignored, so the previous format is kept.
				if (formatString == null || formatString.trim().length == 0) return
				if (watermark != null) {

					txtDateFormat.setText(formatString)
					propertyChangedListener.onDateFormatChanged(watermark!!, formatString)

				}
			}
		})
		dialog.show(fragmentManager, "no_tag")

	}

	/**
	 * 透かし画像サイズの「-」「+」ボタンの押下を処理する。
	 */
	private fun onBtnSizeClick(countToAdd: Int) {
		// The listener is told only when changeProgress returns true, and the value sent is read
		// back from the bar after the change.
		if (SeekBarUtil.changeProgress(binding.panelBasic.seekbarSize, countToAdd, MIN_SIZE_VALUE) ) {
			if (watermark != null) {
				propertyChangedListener.onSizeChanged(
					watermark!!,
					binding.panelBasic.seekbarSize.progress
				)
			}
		}
	}

	/**
	 * 透かし透明度の「-」「+」ボタンの押下を処理する。
	 */
	private fun onBtnOpacityClick(countToAdd: Int) {
		if (SeekBarUtil.changeProgress(binding.panelBasic.seekbarOpacity, countToAdd, MIN_ALPHA_VALUE)) {
			if (watermark != null) {
				propertyChangedListener.onOpacityChanged(
					watermark!!,
					binding.panelBasic.seekbarOpacity.progress
				)
			}
		}
	}

	/**
	 * Both minima are applied in three places: clamping during a drag, snapping when the touch
	 * ends, and the bound passed to SeekBarUtil.changeProgress.
	 */
	companion object {

		//透かしサイズの最小値
		private const val MIN_SIZE_VALUE = 5

		//透明度の最小値
		private const val MIN_ALPHA_VALUE = 5
	}
}
