/*
 * Reports the answer to a speak request: success, or not allowed.
 */
package com.tg.app.camera;

public interface OnSpeakCommandCallback {
    void onSuccess();

    void onNotAllowed();
}
