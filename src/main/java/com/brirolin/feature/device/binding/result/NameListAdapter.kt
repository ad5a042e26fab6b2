/*
 * This is a single-choice RecyclerView adapter over name strings. refresh replaces the contents.
 * Binding styles each row by its position, giving the first and last rows rounded corners and
 * hiding the last divider, and checks only the row at selectedPosition. A row tap stores its
 * position, rebinds everything so exactly one checkbox shows checked, and reports the name to the
 * listener.
 */
package com.brirolin.feature.device.binding.result

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R
import java.util.ArrayList

class NameListAdapter(
  private val listener: OnItemSelectedListener
) : RecyclerView.Adapter<NameListAdapter.ViewHolder>() {
  interface OnItemSelectedListener {
    fun onSelected(name: String)
  }

  private val items: MutableList<String> = ArrayList()
  /**
   * It starts at NO_POSITION, which matches no index, so initially no row is checked.
   */
  private var selectedPosition = RecyclerView.NO_POSITION

  /**
   * A null list is treated as empty. The whole list is rebound through notifyDataSetChanged.
   */
  fun refresh(ret: List<String>?) {
    items.clear()
    if (ret != null) {
      items.addAll(ret)
    }
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
    val itemView = LayoutInflater.from(viewGroup.context)
      .inflate(
        R.layout.item_device_binding_name_builtin,
        viewGroup,
        false
      )
    return ViewHolder(itemView)
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    val item = items[position]
    val context = viewHolder.name.context
    viewHolder.name.text = item
    // The first row gets a round-top background, the last a round-bottom one, and the rest a plain
    // rectangle; for three items that is top, rect, bottom. A single item matches position 0
    // first, so it gets the round-top background.
    viewHolder.itemView.background =
      if (position == 0) {
        loadBackground(context, R.drawable.basic_background_filled_round_top_neutral_10)
      } else {
        if (position == itemCount - 1) {
          loadBackground(
            context,
            R.drawable.basic_background_filled_round_bottom_neutral_10
          )
        } else {
          loadBackground(
            context,
            R.drawable.basic_background_filled_rect_neutral_10
          )
        }
      }
    // The split line is hidden only under the last row.
    if (position == itemCount - 1) {
      viewHolder.line.gone()
    } else {
      viewHolder.line.visible()
    }
    // The checkbox is not clickable itself, so its state comes only from selectedPosition.
    viewHolder.checked.isClickable = false
    viewHolder.checked.isChecked = position == selectedPosition
    // The handler captures the position and item from this bind; notifyDataSetChanged rebinds
    // every row so the previous check clears.
    viewHolder.itemView.onClicked {
      selectedPosition = position
      notifyDataSetChanged()
      listener.onSelected(item)
    }
  }

  private fun loadBackground(context: Context, resId: Int): Drawable? {
    return ContextCompat.getDrawable(context, resId)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * The three child views are looked up once per holder and reused on every bind.
   */
  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView
    val line: View
    val checked: CheckBox

    init {
      name = itemView.findViewById<TextView>(R.id.name)
      line = itemView.findViewById<View>(R.id.split_line)
      checked = itemView.findViewById<CheckBox>(R.id.checked)
    }
  }
}
