/*
 * Lists the saved watermarks in a RecyclerView and lets the user add, edit, preview, delete or
 * pick one. The list is loaded from WatermarkDAO in onCreateView, and the same mutable list is
 * shared with WatermarkAdapter, so every change to it is followed by a matching adapter notify
 * call. Taps, thumb taps and long presses arrive through the adapter and dialog callbacks and are
 * routed by mMode: in choice mode a tap reports the watermark to the select listener, otherwise it
 * opens the editor. Editor results come back through two launchers, one for new entries and one
 * for edits, and modifyPosition carries the edited row between them.
 */
package com.landenor.shashashot.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import com.landenor.shashashot.C
import com.landenor.shashashot.MakeWatermarkActivity
import com.landenor.shashashot.R
import com.landenor.shashashot.WatermarkPreviewActivity
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.databinding.FragmentWatermarkListBinding
import com.landenor.shashashot.dialog.WatermarkLongPressDialog
import com.landenor.shashashot.watermark.MyWatermark

class WatermarkListFragment : Fragment(), WatermarkAdapter.WatermarkListItemListener,
    WatermarkLongPressDialog.WatermarkLongPressDialogListener {
    private lateinit var binding: FragmentWatermarkListBinding
    private lateinit var mAdapter: WatermarkAdapter
    private lateinit var listWatermark: MutableList<MyWatermark>
    // 4: browse mode, 5: selection mode
    private var mMode = C.MODE_WATERMARK_SETTINGS
    /**
     * Set by doModify before the editor opens and read by the modify launcher when the result
     * returns. It is saved in the bundle so it survives activity recreation in between.
     */
    private var modifyPosition = 0
    private var mBKSamplePaths: ArrayList<String>? = null
    private var watermarkSelectListener: WatermarkSelectListener? = null
    private var watermarkChangedListener: WatermarkChangedListener? = null
    private lateinit var watermarkDAO: WatermarkDAO
    /**
     * Launchers are created as property initializers because the AndroidX result API must be
     * registered before the fragment is started.
     */
    private val requestNewWatermarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            // RESULT_OK is expected to carry the watermark extra; without it the `!!` below
            // throws.
            val newWatermark = result.data?.getSerializableExtra(C.EXTR_WATERMARK_DATA) as MyWatermark?
            if (!hasWatermarkInList(newWatermark!!)) {
                listWatermark.add(newWatermark)
                mAdapter.notifyItemInserted(listWatermark.size - 1)
            }
            binding.tvAddWatermarkNotice.visibility = View.INVISIBLE
        }
    }
    private val requestModifyWatermarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            val modifiedWatermark = result.data?.getSerializableExtra(C.EXTR_WATERMARK_DATA) as MyWatermark?
            listWatermark[modifyPosition] = modifiedWatermark!!
            mAdapter.notifyItemChanged(modifyPosition)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWatermarkListBinding.inflate(layoutInflater, container, false)
        binding.fab.setOnClickListener { openMakeWatermarkActivity(null) }
        // State is read before the list is built because the mode decides whether the no-selection
        // row and the hidden FAB apply.
        if (savedInstanceState != null) {
            mMode = savedInstanceState.getInt(BD_MODE)
            modifyPosition = savedInstanceState.getInt(BD_MODIFY_POS)
            mBKSamplePaths = savedInstanceState.getStringArrayList(BD_BK_IMG_PATHS)
        }
        binding.watermarkList.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        val context = requireContext()
        watermarkDAO = WatermarkDAO(context)
        listWatermark = watermarkDAO.getWatermarkList()
        // In choice mode a no-selection row is put at index 0, ahead of the stored watermarks.
        if (mMode == C.MODE_WATERMARK_CHOICE) {
            addNoSelectionOption(listWatermark)
            binding.fab.visibility = View.GONE
        }
        mAdapter = WatermarkAdapter(context, this, listWatermark)
        binding.watermarkList.adapter = mAdapter
        // A fragment restored in selection mode shows its markers again.
        if (mMode == C.MODE_WATERMARK_CHOICE) mAdapter.setMode(true)
        if (listWatermark.isEmpty()) binding.tvAddWatermarkNotice.visibility = View.VISIBLE
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BD_MODE, mMode)
        outState.putInt(BD_MODIFY_POS, modifyPosition)
        outState.putStringArrayList(BD_BK_IMG_PATHS, mBKSamplePaths)
    }

    fun setWatermarkSelectListener(listener: WatermarkSelectListener) {
        watermarkSelectListener = listener
    }

    interface WatermarkSelectListener {
        fun onWatermarkSelectDone(watermark: MyWatermark)
    }

    private fun doChoice(watermark: MyWatermark) {
        watermarkSelectListener?.onWatermarkSelectDone(watermark)
    }

    private fun doPreview(watermark: MyWatermark) {
        val intent = Intent(activity, WatermarkPreviewActivity::class.java)
        intent.putExtra(C.EXTR_WATERMARK_DATA, watermark)
        startActivity(intent)
    }

    private fun doModify(watermark: MyWatermark) {
        // indexOf is taken before the editor starts. For example, editing the third item stores 2,
        // and the result later replaces listWatermark[2].
        modifyPosition = listWatermark.indexOf(watermark)
        openMakeWatermarkActivity(watermark)
        watermarkChangedListener?.onWatermarkChanged()
    }

    private fun doDelete(watermark: MyWatermark) {
        // The index is taken before removal so notifyItemRemoved gets the old position. For
        // example, deleting B from [A, B, C] notifies position 1.
        val index = listWatermark.indexOf(watermark)
        watermarkDAO.deleteWatermark(watermark.watermarkId)
        Toast.makeText(activity, R.string.msg_deleted, Toast.LENGTH_SHORT).show()
        listWatermark.remove(watermark)
        mAdapter.notifyItemRemoved(index)
        watermarkChangedListener?.onWatermarkChanged()
        if (listWatermark.isEmpty()) binding.tvAddWatermarkNotice.visibility = View.VISIBLE
    }

    private fun openMakeWatermarkActivity(currWatermark: MyWatermark?) {
        val intent = Intent(activity, MakeWatermarkActivity::class.java)
        intent.putExtra(C.EXTR_WATERMARK_DATA, currWatermark)
        // A null watermark means create, and its result is appended. A non-null one means edit,
        // and its result overwrites modifyPosition.
        if (currWatermark == null) requestNewWatermarkLauncher.launch(intent) else requestModifyWatermarkLauncher.launch(intent)
    }

    override fun onItemClick(position: Int, item: MyWatermark) {
        if (mMode == C.MODE_WATERMARK_CHOICE) {
            doChoice(item)
            return
        }
        // The no-selection row can be chosen in choice mode but is never opened for editing.
        if (!item.isEmptyWatermark) doModify(item)
    }

    override fun onThumbClick(position: Int, item: MyWatermark) {
        if (item.isEmptyWatermark) return
        doPreview(item)
    }

    override fun onItemLongClick(position: Int, item: MyWatermark) {
        if (!item.isEmptyWatermark) {
            // The no-selection row gets no long-press menu. The dialog is shown only while the
            // fragment is attached to an activity.
            WatermarkLongPressDialog.newInstance(mMode, item).apply {
                setListener(this@WatermarkListFragment)
                this@WatermarkListFragment.activity?.supportFragmentManager?.let { show(it, null) }
            }
        }
    }

    override fun onDialogItemClick(dialog: WatermarkLongPressDialog, action: Int, watermark: MyWatermark) {
        // The dialog is closed before the action runs. Unknown action codes are ignored.
        dialog.dismiss()
        when (action) {
            WatermarkLongPressDialog.ACTION_CHOICE -> doChoice(watermark)
            WatermarkLongPressDialog.ACTION_PREVIEW -> doPreview(watermark)
            WatermarkLongPressDialog.ACTION_EDIT -> doModify(watermark)
            WatermarkLongPressDialog.ACTION_DELETE -> doDelete(watermark)
            else -> {}
        }
    }

    private fun hasWatermarkInList(watermark: MyWatermark): Boolean {
        // Entries are matched by watermarkId, not by object equality.
        for (w in listWatermark) if (w.watermarkId == watermark.watermarkId) return true
        return false
    }

    private fun addNoSelectionOption(listWatermark: MutableList<MyWatermark>) {
        listWatermark.add(0, MyWatermark.createNoSelection(getString(R.string.label_no_selection)))
    }

    /**
     * This uses binding and mAdapter, so it must be called only after onCreateView has run. Only
     * choice mode changes the list and UI here; any other mode just updates mMode.
     */
    fun changeMode(mode: Int) {
        mMode = mode
        if (mode == C.MODE_WATERMARK_CHOICE) {
            addNoSelectionOption(listWatermark)
            binding.fab.visibility = View.GONE
            mAdapter.setMode(true)
        }
    }

    interface WatermarkChangedListener {
        fun onWatermarkChanged()
    }

    companion object {
        /**
         * Bundle keys used only by onSaveInstanceState and the restore step in onCreateView.
         */
        private const val BD_MODE = "bundle_mode"
        private const val BD_MODIFY_POS = "bundle_modify_pos"
        private const val BD_BK_IMG_PATHS = "bundle_bk_image_paths"
    }
}
