/*
 * Exposes static logging entry points and an isDebug flag fixed at false, so every call discards
 * its arguments and produces no output.
 */
package cn.valririo.myshopv3.camera.utils;

/**
 * 日志工具，当前所有输出均为空实现
 */
public class Log {
    public static final boolean isDebug = false;

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void print(String msg) {
    }
}
