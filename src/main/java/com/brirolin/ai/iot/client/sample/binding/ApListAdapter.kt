/*
 * Shows a list of access-point names in a RecyclerView and reports a tapped name through the
 * onSelected callback. The activity pushes new scan results in with refreshApList, which replaces
 * the whole list.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R

class ApListAdapter : RecyclerView.Adapter<ApListAdapter.ViewHolder>() {
    private val apList: MutableList<String> = ArrayList()

    var onSelected: Consumer<String>? = null

    /**
     * A null list just empties the adapter. Otherwise the elements are copied into apList, so
     * later changes to the caller's list are not seen here.
     */
    fun refreshApList(list: List<String>?) {
        apList.clear()
        list?.let { apList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_scan_ap, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val apName: String = apList[position]
        viewHolder.textView.text = apName
        // Each row's name is captured when the row is bound. While onSelected is null, taps do
        // nothing.
        viewHolder.itemView.setOnClickListener { view: View? -> onSelected?.accept(apName) }
    }

    override fun getItemCount(): Int {
        return apList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.ap_name)
        }
    }
}
