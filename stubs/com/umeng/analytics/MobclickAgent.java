// Stand-in for Umeng's MobclickAgent: there is no statistics cloud, so the page collection mode changes nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}
