// Stand-in for ACCS's client (the channel under Umeng push): there is no ACCS server to connect to.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {
    public static void init(Context context, AccsClientConfig config) {
    }
}
