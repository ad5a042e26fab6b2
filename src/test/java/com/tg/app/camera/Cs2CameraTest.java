/*
 * Robolectric tests of a camera's peer-to-peer connection and live media. open gets a camera from
 * CameraHub and registers listeners that push connection states and video and audio frames into
 * blocking queues, then connects. The test thread polls those queues with timeouts, because the
 * callbacks arrive on other threads. tearDown detaches the listeners and disconnects, so nothing
 * keeps feeding the queues after a test.
 */
package com.tg.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brirolin.core.data.structure.Device;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Cs2CameraTest {

    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<AVFrames> video = new LinkedBlockingQueue<>();
    private final BlockingQueue<AVFrames> audio = new LinkedBlockingQueue<>();
    private Camera camera;

    @Before
    public void setUp() {
        // Statistics are turned off before any camera is opened.
        Statistics.INSTANCE.setEnabled(false);
    }

    @After
    public void tearDown() {
        if (camera != null) {
            camera.clearListener();
            camera.disconnect();
        }
    }

    /**
     * The listeners are registered before connect, so no early state or frame is lost from the
     * queues.
     */
    private void open(String uuid, String p2pId) {
        camera = CameraHub.getInstance().getCamera(new Device(uuid, "camera", p2pId, "ppcs", "stand-in-pass", null, null, null));
        camera.registerICameraListener(new OnICameraListener() {
            @Override
            public void receiveIOCtrlData(int type, byte[] data) {
            }

            @Override
            public void receiveUpdateConnectStates(int state) {
                states.add(state);
            }
        });
        camera.registerCameraAVListener(new OnICameraAVListener() {
            @Override
            public void receiveVideoData(AVFrames avFrames) {
                video.add(avFrames);
            }

            @Override
            public void receiveSubVideoData(AVFrames avFrames) {
            }

            @Override
            public void receiveAudioData(AVFrames avFrames) {
                audio.add(avFrames);
            }
        });
        camera.connect();
    }

    /**
     * Each poll waits up to 10 seconds and fails only if no state at all arrives. States not in
     * the wanted list are dropped. Passing both the success and failure states returns whichever
     * comes first, so the assertion shows the actual outcome instead of timing out.
     */
    private int awaitState(int... wanted) throws InterruptedException {
        while (true) {
            Integer state = states.poll(10, TimeUnit.SECONDS);
            assertNotNull("no connection state", state);
            for (int w : wanted) {
                if (state == w) {
                    return state;
                }
            }
        }
    }

    @Test
    public void connectsWithPasswordAndReceivesLiveFrames() throws Exception {
        open("cam-1", "TGCAM-000001-STAND");
        assertEquals(Camera.CONNECTION_STATE_CONNECTED, awaitState(Camera.CONNECTION_STATE_CONNECTED, Camera.CONNECTION_STATE_WRONG_PASSWORD));

        // Frames are queued only after the live view is started.
        camera.startShow();

        AVFrames first = video.poll(10, TimeUnit.SECONDS);
        assertNotNull("no video frame", first);
        // The first video frame must be an H.264 key frame, and the next frame's sort number must
        // be exactly one higher.
        assertEquals(AVFrames.MEDIA_CODEC_VIDEO_H264, first.getMediaCodec());
        assertTrue(first.isKeyFrame());
        AVFrames second = video.poll(5, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals(first.getSortNo() + 1, second.getSortNo());
        assertNotNull("no audio frame", audio.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void unknownDeviceIsOffline() throws Exception {
        open("cam-9", "TGCAM-999999-NONE");
        assertEquals(Camera.CONNECTION_STATE_CONNECT_FAILED, awaitState(Camera.CONNECTION_STATE_CONNECT_FAILED, Camera.CONNECTION_STATE_CONNECTED));
        // A failed connection is expected to leave the session ID at -6, compared as given.
        assertEquals(-6, camera.sessionID);
    }
}
