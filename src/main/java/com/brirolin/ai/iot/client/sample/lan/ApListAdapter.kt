/*
 * Shows hotspot names as a RecyclerView list and reports which one the user taps. refreshApList
 * replaces the whole list at once, each row is bound from the list by its position, and a tap
 * passes that row's name to onSelected if one is set.
 */
package com.brirolin.ai.iot.client.sample.lan

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R

class ApListAdapter : RecyclerView.Adapter<ViewHolder>() {

    private val apList = mutableListOf<String>()
    var onSelected: Consumer<String>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun refreshApList(aps: List<String>?) {
        // A null list clears the rows and leaves the list empty.
        apList.clear()
        aps?.let {
            apList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_scan_ap, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = apList[position]
        viewHolder.textView.text = item
        viewHolder.itemView.setOnClickListener { onSelected?.accept(item) }
    }

    override fun getItemCount(): Int {
        return apList.size
    }
}
