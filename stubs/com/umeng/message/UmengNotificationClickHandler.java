// Stand-in for Umeng push's UmengNotificationClickHandler: a clicked notification goes to
// handleMessage, which opens the app or the activity the message names.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Only go_activity is told apart here; any other after_open, including go_url and go_custom, which
 * Umeng's own handler routes to a URL or a custom action, just launches the app.
 */
public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void dismissNotification(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null) {
            context.startActivity(new Intent().setClassName(context, msg.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
