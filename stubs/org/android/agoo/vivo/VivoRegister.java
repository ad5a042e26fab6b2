// Stand-in for agoo's vivo push channel: vivo's push service cannot be reached here, so registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
