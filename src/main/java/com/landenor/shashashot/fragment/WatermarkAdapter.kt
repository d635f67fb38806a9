/*
 * Lists watermarks, each with its trimmed title and a 50dp preview bitmap. Taps on the thumbnail
 * and on the row go to different listener calls. In select mode, tapping a row stores that
 * watermark id in MySettings, and a check marker appears on the row whose id matches. lastPosition
 * remembers which row was last bound with the marker, so that row can be refreshed when the
 * selection moves.
 */
package com.landenor.shashashot.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.landenor.shashashot.C
import com.landenor.shashashot.MySettings
import com.landenor.shashashot.databinding.InflaterWatermarkBinding
import com.landenor.shashashot.watermark.MyWatermark

class WatermarkAdapter(
    private val context: Context,
    private val listener: WatermarkListItemListener?,
    private var listWatermark: List<MyWatermark>,)
    : RecyclerView.Adapter<WatermarkAdapter.MyWatermarkItemHolder>() {

    interface WatermarkListItemListener {
        fun onItemClick(position: Int, item: MyWatermark)
        fun onItemLongClick(position: Int, item: MyWatermark)
        fun onThumbClick(position: Int, item: MyWatermark)
    }

    /**
     * The holder is the click target for both the row and the thumbnail; onClick tells them apart
     * because only the thumbnail is an ImageView.
     */
    inner class MyWatermarkItemHolder(val binding: InflaterWatermarkBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {
        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            binding.imgPreview.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position is NO_POSITION while the item is being removed or laid out again, and
            // such clicks are ignored.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (v is ImageView) {
                    listener?.onThumbClick(position, listWatermark[position])
                } else {
                    // 選択モードの場合は選択中の要素にマーカーをつける
                    if (isSelectMode) {
                        // The new id is saved first, so rebinding the old row (lastPosition) hides
                        // its marker and rebinding the clicked row shows it and moves
                        // lastPosition.
                        MySettings(context).setSelectedWatermarkId(listWatermark[position].watermarkId)
                        notifyItemChanged(lastPosition)
                        notifyItemChanged(position)
                    }

                    listener?.onItemClick(position, listWatermark[position])
                }
            }
        }

        override fun onLongClick(v: View): Boolean {
            return if (adapterPosition == RecyclerView.NO_POSITION) {
                false
            } else {
                listener?.onItemLongClick(adapterPosition, listWatermark[adapterPosition])
                true
            }
        }
    }

    /**
     * lastPosition starts at 0 and changes only when a row is bound in select mode with the
     * selected id.
     */
    private var isSelectMode = false
    private var lastPosition = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyWatermarkItemHolder {
        val binding = InflaterWatermarkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyWatermarkItemHolder(binding)
    }

    override fun onBindViewHolder(holder: MyWatermarkItemHolder, position: Int) {
        val myWatermark = listWatermark[position]

        holder.binding.txtWatermarkName.text = myWatermark.title.trim()

        // プレビューを描画
        if (myWatermark.isEmptyWatermark) {
            // 空の透かしの場合
            holder.binding.imgPreview.visibility = View.INVISIBLE
        } else {
            // The watermark's size is set to 200 only while the preview is drawn, then restored,
            // so the list item keeps its real size.
            val beforeSize = myWatermark.size
            myWatermark.size = 200      // プレビュー時はサイズ固定
            drawWatermark(holder.binding.imgPreview, myWatermark)
            myWatermark.size = beforeSize

            holder.binding.imgPreview.visibility = View.VISIBLE
        }

        // 選択マーカーの表示制御
        if (isSelectMode) {
            val settings = MySettings(context)
            if (myWatermark.watermarkId == settings.getSelectedWatermarkId()) {
                holder.binding.imgCheckMarker.visibility = View.VISIBLE
                // This records the marked row so that the next selection can refresh it.
                lastPosition = holder.adapterPosition
            } else {
                holder.binding.imgCheckMarker.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return listWatermark.size
    }

    fun setMode(isSelect: Boolean) {
        isSelectMode = isSelect
        // Every row is rebound, so the markers are evaluated again under the new mode.
        notifyDataSetChanged()
    }

    /**
     * 透かしを描画する
     * @param targetView 描画先のImageView
     * @param watermark 描画する透かし情報
     */
    private fun drawWatermark(targetView: ImageView, watermark: MyWatermark) {
        // Each bind creates a new square bitmap, 50dp converted to pixels. ARGB_8888 keeps the
        // parts the watermark does not draw transparent.
        val dwH = C.dpToPx(context, 50)
        val dwW = C.dpToPx(context, 50)

        val bmp = Bitmap.createBitmap(dwW, dwH, Bitmap.Config.ARGB_8888)
        Canvas(bmp).also { canvas ->
            watermark.draw(context, canvas)
        }
        targetView.setImageBitmap(bmp)
    }
}
