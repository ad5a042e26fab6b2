// Stand-in for agoo's Honor push channel: Honor's push service cannot be reached here, so registering does nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
