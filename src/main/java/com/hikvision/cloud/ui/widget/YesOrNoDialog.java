/*
 * The Builder collects the message, button texts and listeners; build then creates the dialog and
 * wires both buttons the same way through bind. A null text keeps the layout's own label, and a
 * null listener just closes the dialog.
 */
package com.hikvision.cloud.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.valririo.myshopv3.R;

/**
 * A question with a yes and a no button; either button closes it, then runs its listener.
 */
public class YesOrNoDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.build.
     */
    private YesOrNoDialog(Context context) {
        super(context, R.style.basicDialogsStyle);
        setContentView(R.layout.ym_common_dialog_yes_or_no);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveListener(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public YesOrNoDialog build() {
            YesOrNoDialog dialog = new YesOrNoDialog(context);
            ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(message);
            bind(dialog, R.id.tv_dialog_yes, positiveText, positiveListener);
            bind(dialog, R.id.tv_dialog_no, negativeText, negativeListener);
            return dialog;
        }

        private static void bind(Dialog dialog, int id, String text, View.OnClickListener listener) {
            TextView button = dialog.findViewById(id);
            // With a null text the button keeps the label from the layout.
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(v -> {
                // Dismissed before the listener runs, so anything the listener opens appears after
                // this dialog is gone.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
