// Stand-in for Fresco's ImagePipeline: its disk cache is the "image_cache" folder in the app's cache
// directory, where Fresco keeps it; no image is decoded here, so the memory cache stays empty.
package com.facebook.imagepipeline.core;

import android.content.Context;

import java.io.File;

public class ImagePipeline {
    private final File diskCacheDir;

    public ImagePipeline(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "image_cache");
    }

    public void clearMemoryCaches() {
    }

    public void clearDiskCaches() {
        delete(diskCacheDir);
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
