/*
 * Binds a list of BindingDeviceGroup entries to BasicMenu rows, filling in the name, an optional
 * description and an optional icon, and calls each entry's launch on tap. The
 * independentBackground flag and the item count decide whether rows are drawn as separate rounded
 * cards with a 10dp gap or as one continuous block whose first and last rows carry the rounded
 * corners.
 */
package com.brirolin.feature.device.binding.type

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.image.load.load
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicMenu
import com.brirolin.feature.device.binding.R

class DeviceGroupAdapter(private val dataSet: List<BindingDeviceGroup>,
                         private val independentBackground: Boolean) :
    RecyclerView.Adapter<DeviceGroupAdapter.ViewHolder>() {

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class ViewHolder(val menu: BasicMenu) : RecyclerView.ViewHolder(menu)

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BasicMenu(viewGroup.context))
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        val current = dataSet[position]
        viewHolder.menu.name.text = current.name
        // Both branches set visibility because holders are reused and may still show a previous
        // item's description or icon.
        if (!TextUtils.isEmpty(current.desc)) {
            viewHolder.menu.desc.visible()
            viewHolder.menu.desc.text = current.desc
        } else {
            viewHolder.menu.desc.gone()
        }
        if (!TextUtils.isEmpty(current.icon)) {
            viewHolder.menu.icon.visible()
            viewHolder.menu.icon.load(current.icon)
        } else {
            viewHolder.menu.icon.gone()
        }
        val context = viewHolder.itemView.context
        // Reset to 0 on every bind so that a recycled row which was once single does not keep its
        // gap.
        var realMargin = 0
        with(viewHolder.itemView) {
            // In the stacked case with 3 items, position 0 gets a rounded top, 1 a plain rectangle
            // and 2 a rounded bottom; with 2 items there is no middle row.
            val single = independentBackground || itemCount == 1
            this.background = if (single) {
                context.loadDrawable(R.drawable.basic_background_filled_round_neutral_10)
            } else {
                if (position == 0) {
                    context.loadDrawable(R.drawable.basic_background_filled_round_top_neutral_10)
                } else if (position == itemCount - 1) {
                    context.loadDrawable(R.drawable.basic_background_filled_round_bottom_neutral_10)
                } else {
                    context.loadDrawable(R.drawable.basic_background_filled_rect_neutral_10)
                }
            }
            if (single) {
                realMargin = DimenUtil.dp2px(context, 10F)
            }
            val lp = layoutParams
            if (lp != null) {
                lp as RecyclerView.LayoutParams
                lp.bottomMargin = realMargin
                // Assigning the params back makes the view pick up the changed margin.
                layoutParams = lp
            }
            // A row that is not yet attached may have no params; it gets wrap-content params
            // carrying the same margin.
            if (layoutParams == null) {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = realMargin
                }
            }
        }
        // The listener is replaced on each bind so that a reused row launches the item it now
        // shows.
        viewHolder.itemView.onClicked {
            current.launch(it.context)
        }
    }

    private fun Context.loadDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

}
