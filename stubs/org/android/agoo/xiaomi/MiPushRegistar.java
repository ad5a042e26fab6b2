// Stand-in for agoo's Xiaomi push channel: Xiaomi's push service cannot be reached here, so registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
