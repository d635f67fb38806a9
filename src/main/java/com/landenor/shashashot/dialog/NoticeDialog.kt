/*
 * Shows a notice with an OK button, an optional negative button and a "don't show again" checkbox.
 * newInstance stores title, message, preference key and button label in the fragment arguments,
 * and onCreateDialog reads them back. On OK, a checked box writes true under the key in the
 * default shared preferences, which is what wantDontShow later reads. The listener is then told
 * whether the box was checked.
 */
package com.landenor.shashashot.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.landenor.shashashot.R

class NoticeDialog : DialogFragment() {
    private var mListener: NoticeDlgListener? = null

    companion object {
        private const val BUNDLE_KEY_TITLE = "title"
        private const val BUNDLE_KEY_MESSAGE = "message"
        private const val BUNDLE_KEY_PREFKEY = "pref_key"
        private const val BUNDLE_KEY_NEGA_BTN = "negative_btn"

        // 해당 키(pref)값이 확인됐는지 여부 확인
        fun wantDontShow(context: Context, prefKey: String?): Boolean {
            // Reads from the same default preferences the OK handler writes to; a key that was
            // never stored gives false.
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            return pref.getBoolean(prefKey, false)
        }

        // 인스턴스 생성
        fun newInstance(title: String, message: String, prefKey: String, negaBtn: String?): NoticeDialog {
            // Values go into the arguments bundle so onCreateDialog can read them when it runs;
            // negaBtn may be null.
            val fragment = NoticeDialog()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_TITLE, title)
            bundle.putString(BUNDLE_KEY_MESSAGE, message)
            bundle.putString(BUNDLE_KEY_PREFKEY, prefKey)
            bundle.putString(BUNDLE_KEY_NEGA_BTN, negaBtn)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Bundle에서 데이터를 가져온다.
        val prefKey = arguments?.getString(BUNDLE_KEY_PREFKEY)
        val title = arguments?.getString(BUNDLE_KEY_TITLE)
        val message = arguments?.getString(BUNDLE_KEY_MESSAGE)
        val negaBtn = arguments?.getString(BUNDLE_KEY_NEGA_BTN)

        // 다이얼로그 레이아웃
        val layout = activity?.layoutInflater?.inflate(R.layout.dialog_notice, null)
        layout?.findViewById<TextView>(R.id.txt_message)?.text = message
        // The !! throws if there is no activity or the layout lacks the checkbox, so the dialog
        // cannot be built without them.
        val chk = layout?.findViewById<CheckBox>(R.id.chk_no_more_show)!!

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(layout)
        builder.setTitle(title)
        builder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which ->
            if (prefKey != null) { // no more show 처리
                // Only true is ever written here, so an unchecked OK leaves any earlier choice
                // unchanged; the listener is called with the checkbox state even when prefKey is
                // null.
                if (chk.isChecked) {
                    val pref = PreferenceManager.getDefaultSharedPreferences(requireContext()) // 글로벌 프리퍼런스.
                    val editor = pref.edit()
                    editor.putBoolean(prefKey, true)
                    editor.apply()
                }
            }
            // 다 끝났으면 Positive동작 listener로 넘김.
            mListener?.onNoticeDlgPositiveClick(this, chk.isChecked)
        })
        // Without a label there is no negative button; with one, the null listener just closes the
        // dialog with no callback.
        if (negaBtn != null) builder.setNegativeButton(negaBtn, null)

        return builder.create()
    }

    // 다이얼로그 리스너 설정
    fun setNoticeDlgListener(listener: NoticeDlgListener) {
        // The listener lives in a plain field, not in the arguments, and stays null unless this is
        // called.
        mListener = listener
    }

    // 다이얼로그 리스너
    interface NoticeDlgListener {
        fun onNoticeDlgPositiveClick(dialog: NoticeDialog, noMoreShow: Boolean)
    }
}
