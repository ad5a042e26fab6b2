// Stand-in for the EZVIZ SDK's checkable text button used in layouts (full-screen toggle).
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CheckTextButton extends TextView {
    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
