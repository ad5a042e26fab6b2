/*
 * Wraps a BasicMenuTextButton row and exposes it as menu, so the adapter can set its texts without
 * casting.
 */
package com.brirolin.feature.device.binding.search

import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.ui.design.BasicMenuTextButton

class ViewHolder(view: BasicMenuTextButton) : RecyclerView.ViewHolder(view) {
    val menu: BasicMenuTextButton = view
}
