/*
 * Shows searched devices as RecyclerView rows built from BasicMenuTextButton. Calling refresh
 * replaces the whole backing list and redraws it, and clicking a bound row reports its device to
 * the listener. A row shows the name above the identity when a name exists, and otherwise shows
 * the identity alone.
 */
package com.brirolin.feature.device.binding.search

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicMenuTextButton
import com.brirolin.feature.device.binding.R

class DeviceSearchAdapter(private val listener: OnSearchedDeviceSelected) :
    RecyclerView.Adapter<ViewHolder>() {

    private val devices = mutableListOf<SearchedDevice>()

    /**
     * A null list clears all rows, and items are copied into devices, so later changes to the
     * caller's list don't show.
     */
    fun refresh(ret: List<SearchedDevice>?) {
        devices.clear()
        ret?.let { devices.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val device = devices[position]
        val context = viewHolder.itemView.context
        viewHolder.menu.rightText
            .text = context.getString(R.string.setting_connect_wifi)

        // Visibility is set in both branches because recycled holders keep the state of their
        // previous device.
        if (!TextUtils.isEmpty(device.name)) {
            viewHolder.menu.name.text = device.name
            viewHolder.menu.desc.visible()
            viewHolder.menu.desc.text = device.identity
        } else {
            viewHolder.menu.desc.gone()
            viewHolder.menu.name.text = device.identity
        }

        viewHolder.itemView.onClicked {
            listener.onSelected(device)
        }

        val dp2px = DimenUtil.dp2px(context, ITEM_SPACING_DP)
        // Rows built in onCreateViewHolder have no layout params yet, so the run branch creates
        // wrap-content params. Rebound rows reuse their own params, which the cast assumes are
        // RecyclerView.LayoutParams.
        viewHolder.itemView.layoutParams?.let {
            val item = it as RecyclerView.LayoutParams
            item.bottomMargin = dp2px
            viewHolder.itemView.layoutParams = item
        } ?: run {
            val item = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = dp2px
            }
            viewHolder.itemView.layoutParams = item
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val context = viewGroup.context
        val button = BasicMenuTextButton(context)
        return ViewHolder(button)
    }

    override fun getItemCount() = devices.size

    companion object {
        private const val ITEM_SPACING_DP = 10f
    }
}
