// Stand-in for agoo's TaobaoRegister: the ACCS configuration tag has no server to select here.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    public static void setAccsConfigTag(Context context, String tag) {
    }
}
