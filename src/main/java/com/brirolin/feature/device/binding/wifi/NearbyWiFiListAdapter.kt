/*
 * Shows a list of SSID strings in a RecyclerView and reports which one was clicked. Calling
 * refresh replaces the whole list and redraws every row. onBindViewHolder sets each row's text and
 * attaches a click handler that passes that row's SSID to the listener given at construction. Rows
 * are inflated from item_device_binding_nearby_wifi, and ViewHolder looks up the name TextView
 * once per row.
 */
package com.brirolin.feature.device.binding.wifi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.onClicked
import com.brirolin.feature.device.binding.R

internal class NearbyWiFiListAdapter(private val listener: OnNearbyWiFiSelectedListener) : RecyclerView.Adapter<NearbyWiFiListAdapter.ViewHolder>() {

    /**
     * refresh copies elements in with addAll, so the caller's list is never kept or shared.
     */
    private val ssidList: MutableList<String> = ArrayList()

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val wifiSSID = ssidList[position]
        viewHolder.name.text = wifiSSID
        // The handler captures the SSID at bind time, and rebinding a recycled row replaces it
        // with the new row's value.
        viewHolder.itemView.onClicked {
            listener.onSelected(wifiSSID)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(
                R.layout.item_device_binding_nearby_wifi,
                viewGroup,
                false)

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return ssidList.size
    }

    /**
     * Passing null or an empty list clears all rows. notifyDataSetChanged is used because no diff
     * against the old contents is computed.
     */
    fun refresh(data: List<String>?) {
        ssidList.clear()

        data?.let {
            ssidList.addAll(it)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }

    interface OnNearbyWiFiSelectedListener {
        fun onSelected(wifiSSID: String)
    }
}
