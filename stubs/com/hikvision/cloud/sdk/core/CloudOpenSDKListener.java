// Stand-in for the Hikvision cloud open SDK's player listeners.
package com.hikvision.cloud.sdk.core;

public class CloudOpenSDKListener {
    public interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String suggestion);

        void onVideoSizeChanged(int width, int height);

        void onStopRealPlaySuccess();
    }

    /** A class: callers override only what they need and call super. */
    public static class OnBackPlayListener {
        public void onVideoSizeChanged(int width, int height) {
        }

        public void onBackPlaySuccess() {
        }

        public void onStopBackPlaySuccess() {
        }

        public void onBackPlayFinish() {
        }

        public void onBackPlayFailed(int errorCode, String moduleCode, String description, String suggestion) {
        }
    }

    public interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String description, String suggestion);
    }

    public interface OnLanRealPlayListener {
        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String suggestion);

        void onVideoSizeChanged(int width, int height);
    }
}
