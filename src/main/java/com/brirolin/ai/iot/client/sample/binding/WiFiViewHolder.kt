/*
 * Holds the ap_name TextView of an item_scan_ap row, which WiFiListAdapter fills with an access
 * point name.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R

class WiFiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.ap_name)
}
