/*
 * A wait dialog whose text can be changed; touches outside it do not close it.
 */
package com.hikvision.cloud.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.valririo.myshopv3.R;

/**
 * A small "please wait" dialog with a text.
 */
public class WaitDialog extends Dialog {

    private final TextView waitText;

    public WaitDialog(Activity activity) {
        super(activity, R.style.basicDialogsStyle);
        setContentView(R.layout.ym_common_wait_dialog);
        setCanceledOnTouchOutside(false);
        waitText = findViewById(R.id.wait_tv);
    }

    /**
     * Can be called before or while the dialog is showing.
     */
    public void setWaitText(String text) {
        waitText.setText(text);
    }
}
