/*
 * Clears Fresco's memory and disk caches when the stored cache version string differs from
 * CURRENT_CACHE_VERSION. On a mismatch, checkAndClearCacheIfNeeded calls clearFrescoCaches and
 * then stores the current version in SharedPreferences. The version is stored even when clearing
 * was skipped. Call the check after Fresco is initialized: if it runs before, the clear is skipped
 * but "v3" is still saved, so later calls see a match and do nothing.
 */
package cn.valririo.myshopv3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Fresco 缓存版本管理器
 * 当记录的缓存版本与当前缓存版本不一致时清除 Fresco 缓存
 * 所有异常均被捕获并记录
 */
public class FrescoCacheVersionManager {
    private static final String PREFS_NAME = "fresco_cache_version_pref";
    private static final String LAST_APP_VERSION_KEY = "last_app_version";
    /**
     * Changing this value forces one clear at the next check. For example, stored "v2" against
     * "v3" is a mismatch, so the caches are cleared and "v3" is saved, and the next check matches
     * and does nothing.
     */
    private static final String CURRENT_CACHE_VERSION = "v3";

    /**
     * 清空缓存的辅助方法
     * 统一处理 Fresco 缓存清理逻辑，所有异常均被捕获
     */
    private static void clearFrescoCaches() {
        try {
            // 检查 Fresco 是否已初始化
            if (!Fresco.hasBeenInitialized()) {
                Log.d("FrescoCacheVersion", "Fresco not initialized yet, skipping cache clear");
                return;
            }

            try {
                // 获取 ImagePipeline 实例
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                if (imagePipeline != null) {
                    // 清空内存缓存
                    try {
                        // Memory and disk each get their own try, so the disk cache is still
                        // cleared when clearing memory throws.
                        imagePipeline.clearMemoryCaches();
                        Log.d("FrescoCacheVersion", "Memory cache cleared successfully");
                    } catch (Exception e) {
                        Log.w("FrescoCacheVersion", "Failed to clear memory cache", e);
                    }

                    // 清空磁盘缓存
                    try {
                        imagePipeline.clearDiskCaches();
                        Log.d("FrescoCacheVersion", "Disk cache cleared successfully");
                    } catch (Exception e) {
                        Log.w("FrescoCacheVersion", "Failed to clear disk cache", e);
                    }
                } else {
                    Log.w("FrescoCacheVersion", "ImagePipeline is null, cannot clear cache");
                }
            } catch (Exception e) {
                Log.e("FrescoCacheVersion", "Failed to get ImagePipeline instance", e);
                // 尝试使用备用方法
                try {
                    // The fallback fetches the pipeline again and uses clearCaches, which clears
                    // memory and disk in one call.
                    Fresco.getImagePipeline().clearCaches();
                    Log.i("FrescoCacheVersion", "Cache cleared using fallback method");
                } catch (Exception e2) {
                    Log.e("FrescoCacheVersion", "Fallback cache clear also failed", e2);
                }
            }
        } catch (Exception e) {
            Log.e("FrescoCacheVersion", "Unexpected error during cache clearing", e);
        }
    }

    /**
     * 检查并在需要时清除缓存
     * 比较当前缓存版本与上次记录的版本，如果不一致则清除 Fresco 缓存并保存当前版本
     *
     * @param context 应用上下文
     */
    public static void checkAndClearCacheIfNeeded(Context context) {
        if (context == null) {
            Log.w("FrescoCacheVersion", "Context is null, skipping cache check");
            return;
        }

        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // When the key is absent, the default returned never equals CURRENT_CACHE_VERSION, so
            // a fresh install clears once.
            String lastVersion = prefs.getString(LAST_APP_VERSION_KEY, "");

            // 比较当前缓存版本与上一次记录的版本
            if (!CURRENT_CACHE_VERSION.equals(lastVersion)) {
                // 版本变化，清除 Fresco 缓存
                try {
                    clearFrescoCaches();
                    Log.i("FrescoCacheVersion",
                            "Version changed from '" + lastVersion + "' to '" +
                            CURRENT_CACHE_VERSION + "', Fresco cache cleared successfully");
                } catch (Exception e) {
                    Log.e("FrescoCacheVersion", "Failed to clear Fresco cache during upgrade, but continuing normal operation", e);
                }

                // 保存当前版本号（即使清除缓存失败也会更新）
                try {
                    // apply writes to disk asynchronously, so the new version is visible to later
                    // reads right away, but a crash before the write finishes can lose it.
                    prefs.edit().putString(LAST_APP_VERSION_KEY, CURRENT_CACHE_VERSION).apply();
                } catch (Exception e) {
                    Log.e("FrescoCacheVersion", "Failed to save version to SharedPreferences", e);
                }
            }
        } catch (Exception e) {
            Log.e("FrescoCacheVersion", "Unexpected error during cache version check, continuing normal operation", e);
        }
    }
}
