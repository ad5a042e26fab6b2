/*
 * Holds the ap_name TextView of a list row, looked up once when the holder is created.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView

    init {
        textView = view.findViewById(R.id.ap_name)
    }
}
