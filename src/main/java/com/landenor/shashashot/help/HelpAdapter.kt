/*
 * Shows help items in a RecyclerView, one row per item with only its title, and passes row taps to
 * an AdapterView.OnItemClickListener. Each holder created in onCreateViewHolder registers itself
 * as its row's click listener. onBindViewHolder fills the title. A tap reports the row's current
 * adapter position, which the caller can pass to getItem to find the tapped item.
 */
package com.landenor.shashashot.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.recyclerview.widget.RecyclerView

import com.landenor.shashashot.databinding.InflaterHelpBinding

class HelpAdapter(
        private val listHelpItems: List<HelpItem>,
        private val onItemClickListener: AdapterView.OnItemClickListener) :
        RecyclerView.Adapter<HelpAdapter.HelpItemHolder>() {

    inner class HelpItemHolder(val binding: InflaterHelpBinding) :
            RecyclerView.ViewHolder(binding.root),
            View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }
        override fun onClick(view: View) {
            val position = adapterPosition
            // The position is NO_POSITION when the row has been removed or is waiting for a layout
            // pass, so the tap is dropped rather than reporting a stale index.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // There is no AdapterView here, so the parent argument is null and the id passed is
            // just the tapped view's id.
            onItemClickListener.onItemClick(null, view, position, view.id.toLong())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpItemHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val binding = InflaterHelpBinding.inflate(inflater, parent, false)
        return HelpItemHolder(binding)
    }

    override fun onBindViewHolder(holder: HelpItemHolder, position: Int) {
        holder.binding.txtHelpTitle.text = listHelpItems[position].title
    }

    override fun getItemCount(): Int = listHelpItems.size

    fun getItem(index: Int): HelpItem? {
        // Returns null for an index at or past the end of the list, for example 3 in a 3-item
        // list.
        return if (index >= listHelpItems.size) null else listHelpItems[index]
    }
}
