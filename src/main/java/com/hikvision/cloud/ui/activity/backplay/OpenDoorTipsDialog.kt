/*
 * Shows a fixed-width dialog that lists one tappable row per door, each followed by a divider,
 * plus a cancel button. Tapping a row sends an "OpenDoor" event carrying the door's id through
 * MyNativeModule.mySendEvent and then closes the dialog. show adds the fragment with a transaction
 * that tolerates state loss. syncWindowFlags then forces that transaction to run, so the dialog
 * window exists before the host activity's system UI visibility is copied onto it.
 */
package com.hikvision.cloud.ui.activity.backplay

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.valririo.myshopv3.MyNative.MyNativeModule
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.bean.Cameras
import cn.valririo.myshopv3.databinding.DialogOpenDoorTipsBinding
import com.facebook.react.bridge.Arguments

class OpenDoorTipsDialog(val doors: List<Cameras.Door> = emptyList()):DialogFragment(){

    lateinit var binding: DialogOpenDoorTipsBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        binding = DialogOpenDoorTipsBinding.inflate(layoutInflater, null, false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(binding.root)
        for (door in doors){
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.text = getString(R.string.open_door_item, door.name)
            textView.textSize = 16f
            textView.setTextColor(Color.parseColor("#0E95FF"))
            // Each row is 56dp tall and spans the dialog width; a divider is added after every
            // row, the last one included.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDpDimen(56))
            binding.doorsLl.addView(textView, lp)
            //分割线
            val line = View(context)
            val lineParmas = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDpDimen(1))
            line.setBackgroundColor(Color.parseColor("#E0E0E0"))
            binding.doorsLl.addView(line, lineParmas)
            textView.setOnClickListener {
                val event = Arguments.createMap()
                event.putInt("id", door.id)
                MyNativeModule.mySendEvent("OpenDoor", event)
                this@OpenDoorTipsDialog.dismiss()
            }
        }
        binding.cancelBtn.setOnClickListener {
            dismiss()
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Runs after the dialog has been shown and pins its width to 320dp, with the height
        // following the content.
        dialog!!.window!!.setLayout(
            getDpDimen(320),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun syncWindowFlags() {
        // Runs the pending add so that onCreateDialog has built dialog before its window is
        // touched; fragmentManager must be non-null at this point.
        fragmentManager!!.executePendingTransactions()
        dialog!!.window!!.decorView.systemUiVisibility =
            activity!!.window.decorView.systemUiVisibility
        dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun showDialog(fm: FragmentManager?) {
        if (fm != null) {
            fm.beginTransaction().add(this, null).commitAllowingStateLoss()
            syncWindowFlags()
        }
    }

    fun show(activity: FragmentActivity){
        showDialog(activity.supportFragmentManager)
    }

    fun show(fragment: Fragment){
        showDialog(fragment.childFragmentManager)
    }

    fun getDpDimen(originalDimen: Int): Int {
        // Converts dp to pixels and truncates the result, so 56dp at density 2.75 gives 154px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            originalDimen.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

}
