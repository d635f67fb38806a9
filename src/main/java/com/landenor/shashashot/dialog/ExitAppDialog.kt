/*
 * Shows an exit confirmation with a banner ad and two buttons; each button closes the dialog and
 * then reports the choice to an optional ExitAppDialogListener set through
 * setExitAppDialogListener.
 */
package com.landenor.shashashot.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.landenor.shashashot.databinding.DialogAppExitBinding

class ExitAppDialog(context: Context) : Dialog(context) {

    interface ExitAppDialogListener {
        fun onExitBtnClick()
        fun onReviewBtnClick()
    }

    private lateinit var binding: DialogAppExitBinding
    private var listener: ExitAppDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAppExitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val adRequest = AdRequest.Builder().build()
        val adView: AdView = binding.adView
        // A new ad request is sent each time the dialog's onCreate runs.
        adView.loadAd(adRequest)

        // The dialog is dismissed before the callback runs, and with no listener set a click only
        // closes the dialog.
        binding.btnReview.setOnClickListener {
            dismiss()
            listener?.onReviewBtnClick()
        }

        binding.btnExit.setOnClickListener {
            dismiss()
            listener?.onExitBtnClick()
        }
    }

    fun setExitAppDialogListener(
        listener: ExitAppDialogListener
    ) {
        this.listener = listener
    }
}
