/*
 * Drains one camera's command queue on a worker thread, sending each message through
 * camera.sendIOCtrl and logging its result, until the camera's send flag drops or the thread is
 * interrupted.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.TGLog;

import java.util.concurrent.TimeUnit;

/**
 * Sends the queued commands of one camera in order, while its send flag is up.
 */
public class SendIOCtrlRunnable implements Runnable {
    private final Camera camera;

    public SendIOCtrlRunnable(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        while (camera.isRunningSendIOCtrlThread) {
            try {
                // The 200 ms timeout makes the loop recheck isRunningSendIOCtrlThread at least
                // that often while no command is queued.
                IOCtrlMsg msg = camera.ioCtrlQueue.poll(200, TimeUnit.MILLISECONDS);
                if (msg == null) {
                    continue;
                }
                int ret = camera.sendIOCtrl(msg);
                TGLog.d(camera.getTag(), "[sendIOCtrl] %s ret = %d", camera.getCmdInfo(msg.ioType), ret);
            } catch (InterruptedException e) {
                // Interruption ends the loop, and any messages still queued stay in the queue.
                break;
            }
        }
    }
}
