/*
 * Shows an app information screen with the current and latest known version, a store link,
 * sharing, a support mail, and foldable license panels. onCreate reads the stored latest version
 * and sets newVersionExist, which onBtnVersionClick checks before offering an update dialog. The
 * click methods each start an intent, and most catch ActivityNotFoundException to show an error
 * instead. The fold state of the license panels lives in isSubPanelFold, indexed by the clicked
 * header's tag.
 */
package com.landenor.shashashot

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.landenor.shashashot.databinding.ActivityInfomationBinding
import com.landenor.shashashot.utils.MyAlert
import com.landenor.shashashot.utils.MyAnimator
import com.landenor.shashashot.version.AppVersion

class InformationActivity : CommonInsetActivity() {

    /**
     * One flag per foldable panel, true while folded. It is indexed by the header view's tag, so a
     * tag must be 0, 1 or 2.
     */
    private val isSubPanelFold = booleanArrayOf(true, true, true)
    private lateinit var binding: ActivityInfomationBinding
    private var newVersionExist: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityInfomationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set action bar
        supportActionBar?.also { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        val strSettingsLatestVersion = MySettings(this).getLatestVersion(this)

        // The badge is only ever made visible here; nothing in this class hides it again.
        newVersionExist = AppVersion.isNewVersionExist("1.3.0", strSettingsLatestVersion)
        if (newVersionExist) {
            binding.imgViewNewVersion.visibility = View.VISIBLE
        }

        binding.txtCurrentVersion.text = "1.3.0"
        binding.txtLatestVersion.text = strSettingsLatestVersion
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar's Up arrow, enabled above, just finishes this activity and returns to
            // whatever screen started it.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun onBtnVersionClick(view: View) {

        // When no newer version was found, a tap does nothing.
        if (newVersionExist) {
            AlertDialog.Builder(this).setPositiveButton(R.string.btn_update) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(C.GOOGLE_PLAY_MARKET_APP_URL)
                // If no installed app can open the store URL, startActivity throws and an error
                // alert is shown instead of crashing.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    MyAlert.showErr(this, R.string.msg_err_app_execute, R.string.msg_no_google_play_app)
                }
            }.setNegativeButton(android.R.string.cancel, null).setMessage(R.string.msg_update_app).show()
        }
    }

    fun onBtnWriteReviewClick(view: View) {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(C.GOOGLE_PLAY_MARKET_APP_URL)
        try {
            this.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            MyAlert.showErr(this, R.string.msg_err_app_execute, R.string.msg_no_google_play_app)
        }
    }

    fun onBtnRecommendClick(view: View) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // Shares the store link as plain text, and the chooser lets the user pick the target app
        // each time.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.landenor.shashashot")
        startActivity(Intent.createChooser(intent, getString(R.string.label_select_app)))
    }

    fun onBtnFoldingClick(view: View) {

        // The tag must be a numeric string, or toInt throws. A missing tag becomes "null" and also
        // throws.
        val idx = view.tag.toString().toInt()

        // Only the font-license header gets the font text; any other clicked view drives the
        // icon-license text.
        val txtSubPanel: TextView = if (view.id == R.id.layout_font_license) {
            binding.txtFontLicense
        } else {
            binding.txtIconLicense
        }

        // Set folding status
        val foldingStat = if (isSubPanelFold[idx]) MyAnimator.ANIM_VISIBLE else MyAnimator.ANIM_GONE
        // For example, a folded panel (true) gets ANIM_VISIBLE and expands, while an open one gets
        // ANIM_GONE.
        MyAnimator(txtSubPanel, foldingStat).animate()

        // Change image
        if (view is ViewGroup) {
            // The arrow is expected as the header's second child. If it is not an ImageView, only
            // the text animates.
            val arrowView = view.getChildAt(1)
            if (arrowView is ImageView) {
                // A collapsing panel shows the expand-more arrow, and an expanding one shows
                // expand-less.
                arrowView.setImageResource(
                    if (foldingStat == MyAnimator.ANIM_GONE) {
                        R.drawable.ic_expand_more_black_24dp
                    } else {
                        R.drawable.ic_expand_less_black_24dp
                    }
                )
            }
        }
        // The flag is flipped after animating, so the next click on the same header reverses the
        // change.
        isSubPanelFold[idx] = !isSubPanelFold[idx]
    }

    fun onBtnMailToClick(view: View) {

        val addresses = arrayOf("support@app.example")

        // Send mail
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a bare mailto URI narrows the handlers to mail apps. The recipient
        // comes from EXTRA_EMAIL.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title))
        // The body template is filled with the app version, the OS SDK level and the device model.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.email_body, "1.3.0", Build.VERSION.SDK_INT.toString(), Build.MODEL)
        )

        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            MyAlert.showErr(this, R.string.msg_err_app_execute, R.string.no_email_app)
        }
    }

    fun onBtnOpenSourceLicenseClick(view: View) {

        // start Open source license activity
        val intent = Intent(this, OpenSourceLicenseActivity::class.java)
        startActivity(intent)
    }
}
