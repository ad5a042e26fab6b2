/*
 * Shows a list of access point names, one item_scan_ap row each, and reports a tapped name through
 * onSelected. refreshApList replaces the whole list and redraws every row.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R

class WiFiListAdapter : RecyclerView.Adapter<WiFiViewHolder>() {

    /**
     * The only data source for the adapter; it is changed only by refreshApList.
     */
    private val apList = ArrayList<String>()

    /**
     * If this is null, taps on a row do nothing.
     */
    var onSelected: Consumer<String>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun refreshApList(list: List<String>?) {
        // A null list leaves the adapter empty.
        apList.clear()
        if (list != null) {
            apList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WiFiViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_scan_ap, viewGroup, false)
        return WiFiViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: WiFiViewHolder, position: Int) {
        val ap = apList[position]
        viewHolder.textView.text = ap

        // Each bind sets a new listener that captures this position's name, so recycled rows
        // report their current name.
        viewHolder.itemView.setOnClickListener {
            onSelected?.accept(ap)
        }
    }

    override fun getItemCount() = apList.size
}
