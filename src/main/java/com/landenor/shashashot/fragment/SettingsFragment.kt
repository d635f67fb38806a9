/*
 * Main settings screen that opens preference sub-screens and lets the user pick a watermark. Two
 * rows swap in a SettingsSubFragment built from a preference XML resource and add the swap to the
 * back stack, so Back returns here. The watermark row launches WatermarkSelectActivity; on an OK
 * result it shows the chosen title and saves its id through MySettings, which also supplies the
 * title shown when the view is created.
 */
package com.landenor.shashashot.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.landenor.shashashot.C
import com.landenor.shashashot.MySettings
import com.landenor.shashashot.R
import com.landenor.shashashot.WatermarkSelectActivity
import com.landenor.shashashot.databinding.FragmentSettingsBinding
import com.landenor.shashashot.watermark.MyWatermark

class SettingsFragment : Fragment() {

    private lateinit var binding : FragmentSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentSettingsBinding.inflate(layoutInflater)

        binding.layoutCapButton.setOnClickListener {
            // Each row passes the preference XML to build from and a tag that names the
            // sub-fragment in the fragment manager.
            openSettingsSubFragment(R.xml.pref_cap_button, C.TAG_SETTINGS_CAP_BUTTON)
        }
        binding.layoutDecoImg.setOnClickListener {
            openSettingsSubFragment(R.xml.pref_deco_image, C.TAG_SETTINGS_DECO_IMAGE)
        }
        binding.layoutWatermark.setOnClickListener {
            activity?.let { act ->
                val intent = Intent(act, WatermarkSelectActivity::class.java)
                requestSelectWatermarkLauncher.launch(intent)
            }
        }

        context?.let {
            // Shows the saved selection, so the row is correct before the user changes anything.
            binding.txtWatermarkName.text = MySettings(it).getSelectedWatermark().title
        }

        return binding.root
    }

    private fun openSettingsSubFragment(id: Int, tag: String) {
        val af = activity ?: return
        val subFragment = SettingsSubFragment.newInstance(id)
        // Uses the activity's fragment manager, so settings_container is looked up in the
        // activity's view hierarchy, not inside this fragment.
        val ft = af.supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.replace(R.id.settings_container, subFragment, tag)
        ft.addToBackStack(null)
        // Commits even after the state has been saved; the transaction can then be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss()
    }

    private val requestSelectWatermarkLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The choice arrives as a Serializable extra; its title updates the row at once,
                // and its id is stored so later screens read the same selection.
                val wm = result.data?.getSerializableExtra(C.EXTR_WATERMARK_DATA) as MyWatermark
                binding.txtWatermarkName.text = wm.title

                context?.let {
                    MySettings(it).setSelectedWatermarkId(wm.watermarkId)
                }
            }
        }

}
