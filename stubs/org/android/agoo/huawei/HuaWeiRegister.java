// Stand-in for agoo's Huawei push channel: Huawei's push service cannot be reached here, so registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
