/*
 * Holds a row's name label, found once when the row view is created so binding can set its text
 * directly.
 */
package com.brirolin.ai.iot.client.sample.lan

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.ap_name)
}
