/*
 * Shows a bottom-anchored dialog with one entry per sort order log item: title, change time,
 * remark and, when present, a row of thumbnails that each open a full-screen preview. An entry's
 * play button parses its changeTime into epoch milliseconds, hands the value to onDutyLogItemClick
 * and then dismisses the dialog. onCreateDialog builds the window and every entry up front. show
 * adds the fragment through a transaction that tolerates state loss, and syncWindowFlags then
 * executes it, so onCreateDialog has run before syncWindowFlags touches dialog.
 */
package com.hikvision.cloud.ui.activity.backplay

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.bean.SortOrderLog
import cn.valririo.myshopv3.databinding.DialogSortOrderBinding
import cn.valririo.myshopv3.databinding.LayoutLogItemSortOrderBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hikvision.cloud.util.DisplayUtils
import java.text.SimpleDateFormat

class SortOrderDialog(val list: List<SortOrderLog.SortOrderItem> = emptyList()) : DialogFragment() {

    private lateinit var binding: DialogSortOrderBinding

    /**
     * Receives the timestamp from a play button; while this is null, play buttons do nothing.
     */
    var onDutyLogItemClick: OnDutyLogItemClick? = null

    /**
     * The window is created with FLAG_NOT_FOCUSABLE, and the flag is cleared only after the host
     * activity's system UI visibility has been copied, so these two steps keep this order.
     */
    private fun syncWindowFlags() {
        requireFragmentManager().executePendingTransactions()
        dialog!!.window!!.decorView.systemUiVisibility =
            requireActivity().window.decorView.systemUiVisibility
        dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun showDialog(fm: FragmentManager?) {
        if (fm != null) {
            fm.beginTransaction().add(this, null).commitAllowingStateLoss()
            syncWindowFlags()
        }
    }

    /**
     * 全屏预览图片
     */
    private fun showImagePreview(url: String) {
        // The preview is a separate plain Dialog rather than a fragment; tapping either the image
        // or the close button dismisses it.
        val previewDialog = Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        previewDialog.setContentView(R.layout.dialog_image_preview)

        val imageView = previewDialog.findViewById<ImageView>(R.id.ivPreview)
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .placeholder(R.mipmap.ic_launcher_normal)
            .into(imageView)

        previewDialog.findViewById<ImageButton>(R.id.btnClose)
            .setOnClickListener { previewDialog.dismiss() }

        imageView.setOnClickListener { previewDialog.dismiss() }

        previewDialog.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        val window = dialog.window!!

        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val wlp = window.attributes
        // With the BOTTOM gravity set below, y lifts the window 60dp up from the bottom edge.
        wlp.y = DisplayUtils.dp2px(context, 60)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        binding = DialogSortOrderBinding.inflate(layoutInflater, null, false)
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
        dialog.setContentView(binding.root)

        binding.closeIv.setOnClickListener{
            dismissAllowingStateLoss()
        }

        // One formatter parses changeTime for every entry's play button; because no zone or locale
        // is given, it uses the device defaults, so the resulting milliseconds depend on the
        // device's time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        list.forEachIndexed { index, sortOrderItem ->
            val itemBinding = LayoutLogItemSortOrderBinding.inflate(layoutInflater, binding.logLl, false)
            itemBinding.logTv.text = sortOrderItem.title
            itemBinding.timeTv.text = sortOrderItem.changeTime
            // The top and bottom connector lines are hidden at the ends of the list, so a single
            // item hides both.
            if(index == 0){
                itemBinding.topLine.visibility = View.GONE
            }
            if(index == list.size - 1){
                itemBinding.bottomLine.visibility = View.GONE
            }
            // Only a non-null, non-empty image list shows the thumbnail strip and wraps remark in
            // the sort_order_log_tag string; otherwise the strip is hidden and remark is shown as
            // it is.
            sortOrderItem.serviceMarkImages?.takeIf { it.isNotEmpty() }?.let {
                itemBinding.productHs.visibility = View.VISIBLE
                itemBinding.descTv.text = getString(R.string.sort_order_log_tag, sortOrderItem.remark)
                it.forEach { url ->
                    val view = ImageView(context)
                    val margin = DisplayUtils.dp2px(context, 4)
                    val imageSize = DisplayUtils.dp2px(context, 46)
                    val lp = LinearLayout.LayoutParams(imageSize, imageSize)
                    lp.marginStart = margin
                    view.layoutParams = lp
                    itemBinding.productHsLl.addView(view)
                    val requestOpts = RequestOptions()
                    requestOpts.placeholder(R.mipmap.ic_launcher_normal)
                    // Thumbnails are 46dp squares with a 4dp start margin, and the same 4dp value
                    // is reused as the corner radius after center-cropping.
                    requestOpts.transform(CenterCrop(), RoundedCorners(margin))
                    Glide.with(requireContext()).asBitmap().load(url).apply(requestOpts).into(view)
                    view.setOnClickListener { v: View? -> showImagePreview(url) }
                }
            }?:let {
                itemBinding.productHs.visibility = View.GONE
                itemBinding.descTv.text = sortOrderItem.remark
            }
            itemBinding.playBtn.setOnClickListener {
                if (onDutyLogItemClick != null) {
                    // parse gives a Date for changeTime text in the pattern's layout, and the
                    // callback and dismiss run only when it returns one.
                    val time = format.parse(sortOrderItem.changeTime)
                    time?.run {
                        onDutyLogItemClick!!.onItemClick(time.time)
                        dismiss()
                    }
                }
            }
            binding.logLl.addView(itemBinding.root)
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Once resumed, the window is enlarged to fill the screen in both directions, replacing
        // the WRAP_CONTENT height set in onCreateDialog.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun show(activity: FragmentActivity){
        showDialog(activity.supportFragmentManager)
    }

    fun show(fragment: Fragment){
        showDialog(fragment.childFragmentManager)
    }

    interface OnDutyLogItemClick {
        fun onItemClick(timeStamp: Long)
    }
}
