// Stand-in for agoo's OPPO push channel: OPPO's push service cannot be reached here, so registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
