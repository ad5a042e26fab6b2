// Stand-in for the EZVIZ SDK's listener types: the end of a local recording.
package com.videogo.openapi;

public class EZOpenSDKListener {
    public interface EZStreamDownloadCallback {
        void onSuccess(String filePath);

        void onError(EZStreamDownloadError error);
    }

    public enum EZStreamDownloadError {
        ERROR_EZSTREAM_DOWNLOAD_STOP_ABNORMALLY
    }
}
