package com.p2p.pppp_api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.data.StubData;

/**
 * Stand-in for the PPCS P2P network library and, at its far end, the cameras. Everything runs in
 * this process: a device id listed in stubs/data/tgcamera.json ("devices") connects, any other is
 * offline (-6). The camera checks the password command (32770, answered by 32771 with 0 or -1),
 * sends a short paced run of frames (16-byte headers) on the channel a video start (511) or audio
 * start (768) names, a video start's frames with the camera index it names as their sub type (a
 * camera has "lenses", default 1; an index beyond them gets no frames), answers a talk start (818)
 * with success, and answers any other command with an empty reply of the next type, except for the
 * settings and SD playback of answerSettings.
 * PPCS_Close ends the session.
 */
public class PPCS_APIs {

    private static boolean initialized = false;
    private static final AtomicInteger nextSession = new AtomicInteger();
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        if (initialized) {
            return -2;
        }
        initialized = true;
        return 0;
    }

    public static synchronized int PPCS_DeInitialize() {
        for (Session session : sessions.values()) {
            session.close();
        }
        sessions.clear();
        initialized = false;
        return 0;
    }

    public static int PPCS_Connect(String did, byte flag, int port) {
        return connect(did, flag);
    }

    public static int PPCS_ConnectByServer(String did, byte flag, int port, String server) {
        return connect(did, flag);
    }

    private static int connect(String did, byte flag) {
        if (!initialized) {
            return -1;
        }
        JSONArray devices = StubData.load("tgcamera").optJSONArray("devices");
        JSONObject device = null;
        for (int i = 0; devices != null && i < devices.length(); i++) {
            if (devices.optJSONObject(i).optString("p2pId").equals(did)) {
                device = devices.optJSONObject(i);
            }
        }
        if (device == null || !device.optBoolean("online", true)) {
            return -6;
        }
        // 0x79 only checks and 127 only wakes the device: no session is opened.
        if (flag == 0x79 || flag == 127) {
            return 0;
        }
        int sid = nextSession.getAndIncrement();
        sessions.put(sid, new Session(device));
        return sid;
    }

    public static int PPCS_Check(int sid, st_PPCS_Session info) {
        if (sessions.get(sid) == null) {
            return -11;
        }
        info.myWanIP = "127.0.0.1";
        info.remoteIP = "127.0.0.1";
        info.remotePort = 0;
        info.mode = 0;
        return 0;
    }

    public static int PPCS_Check_Buffer(int sid, byte channel, int[] writeSize, int[] readSize) {
        Session session = sessions.get(sid);
        if (session == null) {
            return -11;
        }
        if (writeSize != null) {
            writeSize[0] = 0;
        }
        if (readSize != null) {
            readSize[0] = session.channel(channel).available.get();
        }
        return 0;
    }

    /**
     * Reads what has arrived on the channel, up to size[0] bytes, waiting at most timeoutMs for
     * the first byte or the session's close: size[0] is set to the count read, and -3 is returned
     * when nothing came.
     */
    public static int PPCS_Read(int sid, byte channel, byte[] buffer, int[] size, int timeoutMs) {
        Session session = sessions.get(sid);
        if (session == null) {
            size[0] = 0;
            return -11;
        }
        size[0] = session.channel(channel).read(buffer, size[0], timeoutMs);
        if (session.closed) {
            return -14;
        }
        return size[0] > 0 ? 0 : -3;
    }

    public static int PPCS_Write(int sid, byte channel, byte[] data, int length) {
        Session session = sessions.get(sid);
        if (session == null) {
            return -11;
        }
        if (channel == 0) {
            session.receiveCommands(data, length);
        }
        return length;
    }

    public static int PPCS_Close(int sid) {
        Session session = sessions.remove(sid);
        if (session == null) {
            return -11;
        }
        session.close();
        return 0;
    }

    public static int PPCS_ForceClose(int sid) {
        return PPCS_Close(sid);
    }

    public static int PPCS_NetworkDetect(st_PPCS_NetInfo info, int port) {
        info.myWanIP = "127.0.0.1";
        info.myLanIP = "127.0.0.1";
        info.flagInternet = 1;
        info.flagHostResolved = 1;
        info.flagServerHello = 1;
        info.natType = 0;
        return 0;
    }

    /**
     * Bytes sent by the camera on one channel, waiting to be read.
     */
    static final class Channel {
        final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
        final AtomicInteger available = new AtomicInteger();
        byte[] current;
        int offset;

        void put(byte[] data) {
            available.addAndGet(data.length);
            chunks.add(data);
        }

        synchronized int read(byte[] buffer, int max, int timeoutMs) {
            int count = 0;
            try {
                while (count < max) {
                    if (current == null || offset == current.length) {
                        current = count == 0 ? chunks.poll(timeoutMs, TimeUnit.MILLISECONDS) : chunks.poll();
                        offset = 0;
                        if (current == null || current.length == 0) {
                            break;
                        }
                    }
                    int n = Math.min(max - count, current.length - offset);
                    System.arraycopy(current, offset, buffer, count, n);
                    offset += n;
                    count += n;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            available.addAndGet(-count);
            return count;
        }
    }

    /**
     * One session with one camera.
     */
    static final class Session {
        final JSONObject device;
        final Map<Integer, Channel> channels = new ConcurrentHashMap<>();
        /** The runs being sent, by streamKey(channel, lens). */
        final Map<Integer, Thread> streams = new ConcurrentHashMap<>();
        final ByteArrayOutputStream commands = new ByteArrayOutputStream();
        final long startTime = System.currentTimeMillis();
        volatile boolean closed = false;

        Session(JSONObject device) {
            this.device = device;
        }

        Channel channel(int channel) {
            return channels.computeIfAbsent(channel, c -> new Channel());
        }

        void close() {
            closed = true;
            for (Thread stream : streams.values()) {
                stream.interrupt();
            }
            // An empty chunk wakes a read waiting on a channel, which then reports the close.
            for (Channel channel : channels.values()) {
                channel.chunks.add(new byte[0]);
            }
        }

        synchronized void receiveCommands(byte[] data, int length) {
            commands.write(data, 0, length);
            ByteBuffer all = ByteBuffer.wrap(commands.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            while (all.remaining() >= 8 && all.remaining() >= 8 + all.getInt(all.position() + 4)) {
                int type = all.getInt();
                byte[] body = new byte[all.getInt()];
                all.get(body);
                answer(type, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
            }
            commands.reset();
            commands.write(all.array(), all.position(), all.remaining());
        }

        private void answer(int type, ByteBuffer body) {
            try {
                if (answerSettings(type, body)) {
                    return;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            switch (type) {
                case 32770: {
                    byte[] password = new byte[Math.min(64, body.capacity())];
                    body.get(password);
                    String given = new String(password, StandardCharsets.UTF_8).replace("\0", "");
                    reply(32771, ints(given.equals(device.optString("password")) ? 0 : -1));
                    break;
                }
                case 511:
                    if (body.getInt(4) < device.optInt("lenses", 1)) {
                        stream(body.getInt(0), body.getInt(4), true);
                    }
                    break;
                case 768:
                    stream(body.getInt(0), 0, false);
                    break;
                case 767:
                case 769: {
                    Thread stream = streams.remove(streamKey(body.getInt(0), body.getInt(4)));
                    if (stream != null) {
                        stream.interrupt();
                    }
                    break;
                }
                case 818:
                    reply(1, ints(818, 0));
                    return;
                default:
                    break;
            }
            if (type != 32770) {
                reply(type + 1, new byte[0]);
            }
        }

        private int resolution = -1;
        private byte videoMode = 0;

        /**
         * Device info (816: SD total and free MB at bytes 40 and 44 from "sdcard"), abilities
         * (32804, JSON of "abilities"), stream quality (802/800, "resolutions" and "resolution"),
         * picture mode (882/880), reboot (32784, answered with 0), the SD index (32768: the
         * "records" in the asked range, each start seconds, before now when not positive, and
         * event) and SD playback (794 play: a part-start frame with the time, then the run of
         * video on channel 3), each answered by the next type.
         */
        private boolean answerSettings(int type, ByteBuffer body) throws JSONException {
            switch (type) {
                case 816: {
                    JSONObject sd = device.optJSONObject("sdcard");
                    reply(817, ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN)
                            .putInt(40, sd == null ? 0 : sd.optInt("total")).putInt(44, sd == null ? 0 : sd.optInt("free")).array());
                    return true;
                }
                case 32804:
                    reply(32805, new JSONObject().put("abilities", device.optJSONObject("abilities")).toString().getBytes(StandardCharsets.UTF_8));
                    return true;
                case 802:
                    if (resolution < 0) {
                        resolution = device.optInt("resolution");
                    }
                    reply(803, new JSONObject().put("current", resolution).put("resolutions", device.optJSONArray("resolutions"))
                            .toString().getBytes(StandardCharsets.UTF_8));
                    return true;
                case 800:
                    resolution = body.get(4);
                    reply(801, ints(body.getInt(0), 0));
                    return true;
                case 882:
                    reply(883, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(body.getInt(0)).put(videoMode).array());
                    return true;
                case 32784:
                    reply(32785, ints(0));
                    return true;
                case 880:
                    videoMode = body.get(4);
                    reply(881, ints(body.getInt(0), 0));
                    return true;
                case 32768: {
                    long from = body.getLong(0);
                    long to = body.getLong(8);
                    JSONArray records = device.optJSONArray("records");
                    ByteArrayOutputStream found = new ByteArrayOutputStream();
                    int count = 0;
                    for (int i = 0; records != null && i < records.length(); i++) {
                        long start = records.getJSONObject(i).optLong("start");
                        long ms = (start <= 0 ? startTime / 1000 + start : start) * 1000;
                        if (ms >= from && ms <= to) {
                            count++;
                            found.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putLong(ms)
                                    .putInt(records.getJSONObject(i).optInt("event")).array(), 0, 12);
                        }
                    }
                    ByteBuffer index = ByteBuffer.allocate(4 + found.size()).order(ByteOrder.LITTLE_ENDIAN).putInt(count);
                    reply(32769, index.put(found.toByteArray()).array());
                    return true;
                }
                case 794: {
                    Thread playing = body.getInt(4) == 16 || body.getInt(4) == 1 ? streams.remove(streamKey(3, 0)) : null;
                    if (playing != null) {
                        playing.interrupt();
                    }
                    if (body.getInt(4) == 16) {
                        channel(3).put(frame(0, 0, 0, 0, (int) (body.getLong(12) / 1000), new byte[0]));
                        stream(3, 0, true);
                    }
                    reply(795, new byte[0]);
                    return true;
                }
                default:
                    return false;
            }
        }

        private void reply(int type, byte[] body) {
            channel(0).put(ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(type).putInt(body.length).put(body).array());
        }

        private static int streamKey(int channel, int lens) {
            return channel | lens << 8;
        }

        /**
         * Sends the device's run of video of one lens ("frames" at "fps", codec "codec") or the
         * audio of the same length (G.711a, 40 ms a frame) on the channel, paced in real time.
         */
        private void stream(int channel, int lens, boolean video) {
            int id = streamKey(channel, lens);
            if (channel < 0 || streams.containsKey(id)) {
                return;
            }
            int fps = device.optInt("fps", 10);
            int codec = video ? device.optInt("codec", 78) : 0x8A;
            int interval = video ? 1000 / fps : 40;
            int count = video ? device.optInt("frames", 20) : device.optInt("frames", 20) * 1000 / fps / 40;
            Thread thread = new Thread(() -> {
                try {
                    for (int i = 0; i < count && !closed; i++) {
                        int ts = (int) (System.currentTimeMillis() - startTime) + 1000;
                        boolean key = video && i % fps == 0;
                        byte[] payload = video ? videoPayload(codec, key) : silence();
                        channel(channel).put(frame(codec, lens, key ? 1 : (video ? 0 : 2), i + 1, ts, payload));
                        Thread.sleep(interval);
                    }
                } catch (InterruptedException ignored) {
                }
                streams.remove(id);
            }, "stand-in-camera-" + channel + "-" + lens);
            streams.put(id, thread);
            thread.start();
        }
    }

    private static byte[] ints(int... values) {
        ByteBuffer buf = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            buf.putInt(v);
        }
        return buf.array();
    }

    /**
     * codec @0, sub type @1, flags @2, sort number @5-7, size @8, timestamp @12.
     */
    private static byte[] frame(int codec, int subType, int flags, int sortNo, int ts, byte[] payload) {
        ByteBuffer buf = ByteBuffer.allocate(16 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(0, (byte) codec).put(1, (byte) subType).put(2, (byte) flags);
        buf.put(5, (byte) sortNo).put(6, (byte) (sortNo >> 8)).put(7, (byte) (sortNo >> 16));
        buf.putInt(8, payload.length).putInt(12, ts);
        buf.position(16);
        buf.put(payload);
        return buf.array();
    }

    /**
     * Start-coded NAL units: parameter sets and an IDR slice for a key frame, one non-IDR slice
     * otherwise (H.264, or HEVC for codec 80). The slice is filler after its header, making a
     * frame of a real stream's size (1 KB key frames, 256-byte others), not a picture.
     */
    private static byte[] videoPayload(int codec, boolean key) {
        byte[][] nals = codec == 80
                ? (key ? new byte[][]{{0x40, 1}, {0x42, 1}, {0x44, 1}, {0x26, 1}} : new byte[][]{{0x02, 1}})
                : (key ? new byte[][]{{0x67, 0x42}, {0x68, (byte) 0xCE}, {0x65, (byte) 0x88}} : new byte[][]{{0x41, (byte) 0x9A}});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] nal : nals) {
            out.write(new byte[]{0, 0, 0, 1}, 0, 4);
            out.write(nal, 0, nal.length);
        }
        byte[] frame = java.util.Arrays.copyOf(out.toByteArray(), key ? 1024 : 256);
        java.util.Arrays.fill(frame, out.size(), frame.length, (byte) 0x5A);
        return frame;
    }

    private static byte[] silence() {
        byte[] alaw = new byte[320];
        java.util.Arrays.fill(alaw, (byte) 0xD5);
        return alaw;
    }
}
