// Stand-in for Umeng's crash SDK: there is no crash cloud to report to, so its log switches change nothing.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    public static void initConfig(Bundle bundle) {
    }
}
