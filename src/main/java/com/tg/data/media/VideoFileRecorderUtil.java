/*
 * Hands a finished recording to DeviceScreenRecord for copying into DCIM, then removes the
 * original.
 */
package com.tg.data.media;

import android.os.Environment;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.media.render.DeviceScreenRecord;
import com.tg.appcommon.android.TGLog;

import java.io.File;

public class VideoFileRecorderUtil {

    /**
     * Moves a finished recording into the shared DCIM album under the given name.
     */
    public static boolean moveVideoFile2DCIM(String path, String name) {
        File source = new File(path);
        // The && skips the delete when the copy fails, so the source is kept; a failed delete
        // after a good copy also returns false.
        boolean moved = new DeviceScreenRecord(GlobalApplicationContext.application())
                .copyVideoFileToDCIM(source, new File(name), Environment.DIRECTORY_DCIM) && source.delete();
        TGLog.i("VideoFileRecorderUtil", "[moveVideoFile2DCIM] " + path + " -> " + name + ": " + moved);
        return moved;
    }
}
