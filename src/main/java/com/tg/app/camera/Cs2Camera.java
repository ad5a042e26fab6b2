/*
 * Runs a camera session over the PPCS peer-to-peer library: the library is initialised once per
 * process, a session is opened with a connect-mode byte chosen from the device attributes or type,
 * and commands, audio and video then move through numbered channels. startConnect is the entry
 * point; for low-power devices it races a TCP wake-up request to state servers against a direct
 * connect, and may open a second session and switch to it. readPPCS is the shared blocking reader
 * behind every receive path, and it turns library error codes into connection-state changes that
 * stop the session. sessionID and secondSID are shared between connecting threads, and
 * multiConnect and sessionClose lock on the instance.
 */
package com.tg.app.camera;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;
import com.brirolin.base.toolkit.NotProguard;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.PeerServerLogging;
import com.brirolin.core.camera.base.tookit.PpcsStatusMapping;
import com.brirolin.core.camera.base.tookit.PpcsStatusMappingCN;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ppcs  摄像机
 */
@NotProguard
public class Cs2Camera extends P2pCamera {

    //  IOTC 服务器初始化定义
    private static final String P2pCs2InitStr = "EEGDFHBIKAJNGBJNEMGNFPECHPNFHGNMGCFEBOCGAAJHLNKJDJAPCEPMGHLGJBLNAJMOKCDKONMDBJCCJHMD";
    private static final String TAG = "CameraLog#Cs2";
    /**
     * Written into the init JSON as SessAliveSec and MaxNumSess by initIOTC.
     */
    static final int DEFAULT_SESSALIVESEC = 8;
    static final int DEFAULT_MAXNUMSESS = 128;
    private static final int TIME_OUT_MAX = 5;

    /**
     * Started by startConnect when a state server is set, and stopped before it is replaced or
     * once a session is established.
     */
    private PeerServerLogging peerServerLogging;
    /**
     * Comma-separated list of URIs carrying host and port; it feeds peer logging and the TCP
     * wake-up listener, which refuses a value without a colon.
     */
    private String p2p_state_server;

    private int timeoutStateCount = 0;

    /**
     * 最后通知读取错误时间
     */
    private long lastNotifyReadErrorTime = 0;


    /**
     * Connect-mode bytes passed as the second argument of PPCS_Connect and PPCS_ConnectByServer;
     * startConnect picks one per device kind, so several kinds share a value.
     */
    private byte CH_CMD = 123;
    private byte CH_CMD_LP = 125;
    private byte CH_CMD_LanSearch = 63;
    private byte CH_CMD_SERVER_RELAY = 94;
    private byte CH_CMD_WIFI_DOORBELL = 94;
    private byte CH_CMD_LPSIM = 94;
    private byte CH_CMD_LPWIFI = 123;
    private byte CH_CMD_LP_WAKE_UP = 127;
    /**
     * Starting size of the readPPCS buffer; larger reads grow it by doubling instead of allocating
     * the whole length up front.
     */
    private int recvBaseSize = 2048;
    /**
     * Set when a session closes while still connecting; the next startConnect then starts from
     * CH_CMD_SERVER_RELAY instead of CH_CMD.
     */
    private boolean isServiceRelay = false;
    /**
     * Holds an extra session from a concurrent or second connect until startConnect either
     * switches to it or closes it; -1 when there is none.
     */
    public volatile int secondSID = -1;
    /**
     * Shared by all instances; set only after PPCS_Initialize succeeds, so a failed init is
     * retried by the next constructor.
     */
    private static boolean initOK = false;

    /**
     * True when the buffered byte count that PPCS_Check_Buffer reports for the channel exceeds
     * defaultLength; senders use it to drop data instead of queueing more.
     */
    private boolean channelBusy(int channel, int defaultLength) {
        int[] size = new int[1];
        PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) channel, size, null);
        return size[0] > defaultLength;
    }

    /**
     * 解析16字节帧头
     */
    private AVFrames parseAVFrames(byte[] avFrames) {
        // The 16-byte header holds codec in byte 0, sub-stream in byte 1, flags in byte 2, a
        // 24-bit little-endian sequence in bytes 5 to 7, payload length in bytes 8 to 11 (read by
        // parseRecvSize) and a little-endian timestamp in bytes 12 to 15.
        int mediaCodec = avFrames[0] & 0xFF;
        // 0 视频主码流  1 视频子码流
        int subType = avFrames[1] & 0xFF;
        int flags = avFrames[2] & 0xFF;
        // Example: bytes 5, 6 and 7 holding 0x01, 0x02 and 0x03 give sortNo 0x030201, which is
        // 197121.
        int sortNo = ((avFrames[5] & 0xFF) | ((avFrames[6] & 0xFF) << 8) | ((avFrames[7] & 0xFF) << 16));
        int timestamp = Packet.byteArrayToInt_Little(avFrames, 12);
        // The payload is left null here and attached later, as receiveData does with setData.
        AVFrames frames = new AVFrames(flags, null, timestamp);
        frames.setMediaCodec(mediaCodec);
        frames.setSortNo(sortNo);
        frames.setSubType(subType);
        return frames;
    }

    /**
     * Calls the base constructor with fixed connection values, then initialises the PPCS library
     * if no earlier instance has done so successfully.
     */
    public Cs2Camera(String uid) {
        super(uid, "YOUR_P2P_ID", "YOUR_APP_NAME", "YOUR_PASSWORD");
        if (!initOK) {
            initIOTC();
        }
    }

    /**
     * Same as the single-argument constructor, but the caller supplies the values passed to the
     * base class.
     */
    public Cs2Camera(String uid, String initString, String apiKey, String couchKey) {
        super(uid, initString, apiKey, couchKey);
        if (!initOK) {
            initIOTC();
        }
    }

    /**
     * Drains whatever is queued on a channel so playback restarts from fresh data; it does nothing
     * without a session or for low-power devices.
     */
    @Override
    public void clearBuffer(int channel) {

        //云休眠不执行清理数据
        if (sessionID <= 0 || lowPowerDevice) {
            return;
        }
        while (true) {
            // Each pass reads up to 5120 bytes with a 50 ms timeout.
            byte[] recvBufPPCS = new byte[5120];
            int[] recvSize = new int[1];
            recvSize[0] = recvBufPPCS.length;
            int nRet = PPCS_APIs.PPCS_Read(sessionID, (byte) channel, recvBufPPCS, recvSize, 50);
            TGLog.d(TAG, "ThreadCS2Video channel:%d clearBuffer  ret :%d %d", channel, nRet, recvSize[0]);
            // Any negative result ends the drain, including a timeout when the channel is already
            // empty.
            if (nRet < 0) {
                return;
            }
            TGLog.d(TAG, "ThreadCS2Video channel:%d clearBuffer :%d", channel, recvSize[0]);
            // A read shorter than the full 5120 bytes means the queue is empty; a full read may
            // leave more, so the loop goes on.
            if (recvSize[0] < recvBufPPCS.length) {
                break;
            }
        }
    }


    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Builds the init JSON from the fixed init string and session limits, then calls
     * PPCS_Initialize; a JSON failure falls back to passing the raw init string.
     */
    public static void initIOTC() {
        String initStr;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InitString", P2pCs2InitStr);
            jsonObject.put("SessAliveSec", DEFAULT_SESSALIVESEC);
            jsonObject.put("MaxNumSess", DEFAULT_MAXNUMSESS);
            initStr = jsonObject.toString().trim();
            // org.json writes '/' as "\/", so escaped slashes are turned back into plain ones
            // before the string reaches the library.
            initStr = initStr.replace("\\/", "/");
        } catch (JSONException e) {
            initStr = P2pCs2InitStr;
            TGLog.e(TAG, "initIOTC JSONException ");
        }

        int retInit = PPCS_APIs.PPCS_Initialize(initStr.getBytes());

        // Both 0 and -2 count as success; any other code is logged, and initOK stays false.
        if (retInit != 0 && -2 != retInit) {
            TGLog.e(TAG, "initIOTC failed ret = " + retInit);
        } else {
            initOK = true;
            TGLog.i(TAG, "initIOTC success ");
        }
    }

    /**
     * Releases the library; initOK is left as it is.
     */
    public static void uninitIOTC() {
        PPCS_APIs.PPCS_DeInitialize();
    }

    /**
     * Reads an 8-byte command header from channel 0, with the little-endian type at offset 0 and
     * the body length at offset 4, then reads exactly that many body bytes and hands them on.
     */
    @Override
    public int recvIOCtrlFromDeviceHandle() {
        byte[] recvBufPPCS = readPPCS((byte) 0x00, 8);
        // readPPCS can block for a long time, so the flag is checked again after it returns, and a
        // stopped thread gets -1.
        if (!isRunningRecvIOCtrlThread) {
            return -1;
        }
        if (null != recvBufPPCS) {
            int ioctrlType = Packet.byteArrayToInt_Little(recvBufPPCS, 0);
            int recvSize = Packet.byteArrayToInt_Little(recvBufPPCS, 4);
            TGLog.d(TAG, getTag() + " recvIOCtrlFromDeviceThread ioctrlType: %s [%x] size:%d ", getCmdInfo(ioctrlType), ioctrlType, recvSize);
            // A header with length zero or less has no body, so nothing more is read for this
            // command.
            if (recvSize <= 0) {
                return 0;
            }
            //接收IOCTRL 正文部分内容
            recvBufPPCS = readPPCS((byte) 0x00, recvSize);
            recvIOCtrlFromDeviceContentHandle(ioctrlType, recvBufPPCS);
        }
        return 0;
    }

    @Override
    public byte[] readP2PData(byte channel, int recvSize) {
        return readPPCS(channel, recvSize);
    }

    /**
     * Result of the latest PPCS_Read in readPPCS, timeouts included.
     */
    private int lastState = 1;

    /**
     * 从通道读取指定长度的数据，读取出错时返回 null
     */
    public byte[] readPPCS(byte channel, int maxLength) {
        // Loops until maxLength bytes arrive, the channel stops, or the library reports a hard
        // error, in which case null is returned after the connection state is updated.
        try {
            // Starts at most 2048 bytes; for a 16-byte header only 16 are allocated.
            byte[] buffer = new byte[Math.min(maxLength, recvBaseSize)];
            int recvSize;
            int len;
            long s = System.currentTimeMillis();
            long e;
            recvSize = 0;
            len = maxLength;
            while (true) {
                // len reaches zero only once recvSize equals maxLength, so the returned array is
                // always exactly maxLength long; with maxLength 0 an empty array returns at once.
                if (len <= 0) {
                    return buffer;
                }
                if (!isReadChannelRuning(channel)) {
                    // A stopped channel returns what has arrived so far, padded with zeros to
                    // maxLength, so callers get a full-length array rather than null.
                    return buffer.length < maxLength ? Arrays.copyOf(buffer, maxLength) : buffer;
                }
                if (recvSize == buffer.length) {
                    // Grows by doubling, capped at maxLength; for maxLength 5000 the buffer goes
                    // 2048, 4096, 5000.
                    buffer = Arrays.copyOf(buffer, (int) Math.min((long) maxLength, buffer.length * 2L));
                }
                int[] realReadSize = new int[1];
                int readLength = buffer.length - recvSize;
                byte[] readBufferKB = new byte[readLength];

                realReadSize[0] = readLength;
                // Each call asks only for the free space left in the buffer, using the base class
                // timeout_ms.
                int ret = PPCS_APIs.PPCS_Read(sessionID, channel,
                        readBufferKB, realReadSize, timeout_ms);
                e = System.currentTimeMillis();
                TGLog.d(TAG, "sessionID:%d,readPPCS_channel:%d,recvSize:%d ret = %d time: %d ms  %s ", sessionID, channel, len, ret, (e - s), Thread.currentThread().getName());
                // -3 is the timeout code here, as in PPCS_TimeOut, so it falls through and the
                // loop retries; any other negative code ends the read.
                if (ret < 0 && ret != -3) {
                    // Read failures are sent to statistics at most once per second, so a burst of
                    // errors on several channels produces one event.
                    if ((System.currentTimeMillis() - lastNotifyReadErrorTime) > 1000) {
                        Statistics.INSTANCE.create("client_device_connect", "设备连接细节")
                                .deviceId(uid)
                                .ext("尚云读取数据失败，" + PpcsStatusMappingCN.readable(ret) +
                                        ", 通道：" + channel)
                                .enqueue();
                        lastNotifyReadErrorTime = System.currentTimeMillis();
                    }
                    // Codes -11 to -14 mean the session is closed; -12 additionally reports a
                    // remote close before the common timeout-closed state.
                    if (PPCS_SessionClosed(ret)) {
                        if (ret == -12) {
                            receiveUpdateConnectStates(CONNECTION_STATE_SESSION_CLOSED_REMOTE);
                        }
                        // A close while still connecting switches the next attempt to relay mode
                        // through isServiceRelay.
                        if (connectionState == CONNECTION_STATE_CONNECTING) {
                            isServiceRelay = true;
                            // 出现PPCS_SESSION_CLOSED_TIMEOUT通知，，记录
                            BizLogWrapper.uploadLogN("p2p_transport", String.format("PPCS_SESSION_CLOSED_TIMEOUT：SID[%d] p2p:%s uuid:%s", sessionID, p2pid, uid, mode));
                        }
                        connectionState = CONNECTION_STATE_SESSION_CLOSED_TIMEOUT;
                        receiveUpdateConnectStates(CONNECTION_STATE_SESSION_CLOSED_TIMEOUT);
                        // Calls the base quitThread directly, because this class's override would
                        // replace SESSION_CLOSED_TIMEOUT with DISCONNECTED.
                        super.quitThread(false);
                        // The session is closed here only when no outside listener is attached.
                        if (!hasOutSideListener()) {
                            sessionClose();
                        }
                    } else {
                        // Other errors, except -14, mark the camera disconnected.
                        if (ret != -14) {
                            TGLog.i(TAG, "sessionID ：%d readPPCS channel:%d  ret = %d  %s", sessionID, channel, ret, Thread.currentThread().getName());
                            connectionState = CONNECTION_STATE_DISCONNECTED;
                            receiveUpdateConnectStates(CONNECTION_STATE_DISCONNECTED);
                        }
                    }
                    return null;
                }
                // On a timeout the base class checks whether the whole session or this channel's
                // video has been silent for too long.
                if (ret == -3) {
                    checkP2pSessionTimeOut();
                    checkP2pVideoTimeOut(channel);
                }
                lastState = ret;
                // Any non-timeout result counts as activity and goes to sessionTimeOutFixed.
                if (ret != -3) {
                    sessionTimeOutFixed();
                }

                // Bytes are copied even when the call timed out, as long as the reported count is
                // positive and within the request; other counts are ignored and the loop retries.
                if (realReadSize[0] != 0) {
                    if (realReadSize[0] > 0 && realReadSize[0] <= readLength) {
                        System.arraycopy(readBufferKB, 0, buffer, recvSize,
                                realReadSize[0]);
                        len -= realReadSize[0];
                        recvSize += realReadSize[0];
                    }
                }
            }

        } catch (OutOfMemoryError outOfMemoryError) {
            // A huge maxLength that cannot be allocated is treated like a read error and yields
            // null.
            TGLog.i(TAG, "readPPCS: outOfMemoryError = " + outOfMemoryError);
            return null;
        }
    }

    /**
     * Tries a normal PPCS_Close first and falls back to PPCS_ForceClose only when that returns
     * non-zero; sessionID is reset to -1 either way.
     */
    @Override
    public void sessionForceClose() {
        if (sessionID >= 0) {
            TGLog.i(TAG, String.format("uuid:%s CS2 Connect P2p: %s  disconnect sessionID:%d %s connect ppcsConnect bEnableLanSearch"
                    , uid, p2pid, sessionID, Thread.currentThread().getName()));
            if (PPCS_APIs.PPCS_Close(sessionID) != 0) {
                PPCS_APIs.PPCS_ForceClose(sessionID);
            }
        }
        TGLog.i(TAG, "[sessionForceClose]");
        sessionID = -1;
    }

    /**
     * Closes the session on a separate thread so the caller does not wait for PPCS_Close.
     */
    @Override
    public synchronized void sessionClose() {
        TGLog.d(TAG, uid + " sessionClose sessionID = " + sessionID);
        if (sessionID >= 0) {
            int sessionId = sessionID;
            // The lambda captures the ID before the field is reset, so the background close
            // targets the old session while new connects already see -1.
            new Thread(() -> {
                TGLog.d(TAG, uid + " sessionClose sessionID = " + sessionId);
                PPCS_APIs.PPCS_Close(sessionId);
            }).start();
        }
        sessionID = -1;
        TGLog.i(TAG, uid + " [sessionClose] sessionID end = " + sessionID);
    }

    /**
     * Resynchronises a video channel after lost data: reads 256 bytes, finds the first start code,
     * takes the 16 bytes before it as a frame header, then skips that frame's payload.
     */
    @Override
    public void findAVFrames(int channel) {
        // 查找起始码，解析其前面16字节的帧头，并跳过该帧数据
        byte[] recvBufAV = new byte[(16 * 16)];
        TGLog.d(TAG, getTag() + " Video 1 [findAVFrames]  ");
        recvBufAV = readPPCS((byte) channel, recvBufAV.length);
        if (recvBufAV == null) {
            TGLog.d(TAG, getTag() + " Video 1 [findAVFrames] sessionID:%d  channel:%d ,recvBuffer is null %s", sessionID, channel, Thread.currentThread().getName());
            return;
        }
        int startCodePosition = findStartCode(recvBufAV);
        // A start code found before offset 16 has no complete header in front of it, so the
        // attempt is dropped.
        if (startCodePosition == -1 || startCodePosition < 16) {
            return;
        }

        int headStart = startCodePosition - 16;

        byte[] recvBufHead = new byte[16];
        System.arraycopy(recvBufAV, headStart, recvBufHead, 0, recvBufHead.length);
        int recvSize = parseRecvSize(recvBufHead);
        AVFrames avFrames = parseAVFrames(recvBufHead);
        if (!isValidFrame(avFrames, recvSize)) {
            TGLog.d(TAG, getTag() + " Video 1 [findAVFrames] sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  %s", sessionID, channel, avFrames.getMediaCodec(), recvSize, avFrames.getTimestamp(), avFrames.getFlags(), Thread.currentThread().getName());
            return;
        }
        TGLog.d(TAG, getTag() + " Video 2 sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  start:%d %s", sessionID, channel, avFrames.getMediaCodec(), recvSize, avFrames.getTimestamp(), avFrames.getFlags(), headStart, Thread.currentThread().getName());
        // Example: a start code at 40 with a 100-byte payload leaves 256 - 40 - 100 = 116 bytes
        // after the frame; the payload is counted from the start code, since the header ends
        // there.
        int remainingLength = recvBufAV.length - startCodePosition - recvSize;
        if (remainingLength <= 0) {
            // If the payload runs past the 256 bytes, the missing part is read and thrown away;
            // for a 300-byte payload at 40 that is 84 bytes.
            readPPCS((byte) channel, Math.abs(remainingLength));
            return;
        }

        TGLog.d(TAG, getTag() + " Video 2 sessionID:%d  channel:%d ,recvBuffer:%d ,  startCodePosition :%d remainingLength :%s  %s", sessionID, channel, recvBufAV.length, startCodePosition, remainingLength, Thread.currentThread().getName());
        byte[] remainingData = new byte[remainingLength];
        // The bytes after the skipped frame begin the next header and are passed to
        // processRemainingData.
        System.arraycopy(recvBufAV, startCodePosition + recvSize, remainingData, 0, remainingData.length);
        processRemainingData(remainingData, (byte) channel);

    }

    /**
     * Walks the leftover bytes frame by frame, reading more when a header is cut short and
     * discarding each payload, until a frame ends exactly at or beyond the data on hand or an
     * invalid header appears.
     */
    private void processRemainingData(byte[] remainingData, byte channel) {
        int remainingLength = remainingData != null ? remainingData.length : 0;

        while (remainingLength > 0) {
            // 获取一帧的帧头
            while (remainingData.length < 16) {
                TGLog.i(TAG, getTag() + " Video 3 [processRemainingData] %s ", Thread.currentThread().getName());
                byte[] recvBufHead = readPPCS(channel, 16 - remainingData.length);
                // A failed read stops the top-up; the following length check then ends the walk.
                if (recvBufHead == null || recvBufHead.length == 0) {
                    break;
                }

                byte[] combinedData = new byte[remainingData.length + recvBufHead.length];
                System.arraycopy(remainingData, 0, combinedData, 0, remainingData.length);
                System.arraycopy(recvBufHead, 0, combinedData, remainingData.length, recvBufHead.length);
                remainingData = combinedData;
            }

            if (remainingData.length >= 16) {
                byte[] recvAV = new byte[16];
                System.arraycopy(remainingData, 0, recvAV, 0, 16);
                int recvSize = parseRecvSize(recvAV);
                AVFrames avFrames = parseAVFrames(recvAV);

                if (!isValidFrame(avFrames, recvSize)) {
                    break;
                }

                TGLog.d(TAG, getTag() + " Video 3 sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  %s", sessionID, channel, avFrames.getMediaCodec(), recvSize, avFrames.getTimestamp(), avFrames.getFlags(), Thread.currentThread().getName());

                // Bytes left after this frame; zero or less means the payload reaches past the
                // data on hand.
                int remainingOffset = remainingData.length - 16 - recvSize;
                if (remainingOffset <= 0) {
                    TGLog.i(TAG, getTag() + " Video 2 [processRemainingData] %s ", Thread.currentThread().getName());
                    // The missing part of the payload is read and discarded, leaving the channel
                    // at the next frame boundary.
                    readPPCS(channel, Math.abs(remainingOffset));
                    break;
                }

                byte[] newData = new byte[remainingOffset];
                // The next frame's header starts right after the 16-byte header and its payload.
                System.arraycopy(remainingData, 16 + recvSize, newData, 0, newData.length);
                remainingData = newData;
                remainingLength = remainingData.length;
            } else {
                break;
            }
        }

    }

    /**
     * Attaches the payload and routes the frame to the listener only while the channel is running.
     */
    private void receiveData(AVFrames avFrames, byte[] data, int channel) {
        if (avFrames != null && isReadChannelRuning(channel)) {
            avFrames.setData(data);
            // Flag 1 marks a key frame and sets iFrameFirst.
            if (avFrames.getFlags() == 1) {
                iFrameFirst = true;
            }
            if (cameraAVListener != null) {
                // Sub-type 0 goes to the main stream and 1 to the sub stream; other values are not
                // delivered.
                if (avFrames.getSubType() == 0) {
                    cameraAVListener.receiveVideoData(avFrames);
                } else if (avFrames.getSubType() == 1) {
                    cameraAVListener.receiveSubVideoData(avFrames);
                }
            }
        }
    }

    /**
     * Accepts only video codecs with a payload length from 0 to 1048576 bytes, so garbage headers
     * found during resync are rejected.
     */
    private boolean isValidFrame(AVFrames avFrames, int recvSize) {
        return avFrames.isVideoMediaFormat() && recvSize >= 0 && recvSize <= 1024 * 1024;
    }

    /**
     * Returns the index of the first 00 00 00 01 sequence, or -1; arrays shorter than four bytes
     * never enter the loop.
     */
    private int findStartCode(byte[] data) {
        byte[] startCode = {0x00, 0x00, 0x00, 0x01}; // 开始码

        for (int i = 0; i <= data.length - startCode.length; i++) {
            if (data[i] == startCode[0] &&
                    data[i + 1] == startCode[1] &&
                    data[i + 2] == startCode[2] &&
                    data[i + 3] == startCode[3]) {
                return i; // 返回开始码的位置
            }
        }

        return -1; // 开始码未找到
    }


    /**
     * Payload length from bytes 8 to 11 of the header, little-endian.
     */
    private int parseRecvSize(byte[] avFrames) {
        return Packet.byteArrayToInt_Little(avFrames, 8);
    }

    /**
     * Drops the talk-back audio frame when 262144 or more bytes are already buffered on the send
     * channel; otherwise it packs the data as a G.711a frame and writes it.
     */
    @Override
    public void sendAudioData(byte[] data, int length, int sampleRate) {
        TGLog.d(TAG, "[sendAudioData]  audio size:" + length);
        int[] size = new int[1];
        PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) chIndexForSendAudio, size, null);
        if (size[0] < 262144) {
            byte[] messageAudio = audioPacketG711aFrame(data, length, sampleRate);
            PPCS_APIs.PPCS_Write(sessionID, (byte) chIndexForSendAudio, messageAudio, messageAudio.length);
        } else {
            TGLog.i(TAG, "[sendAudioData] throw speak audio size:" + length);
        }
    }

    /**
     * A negative PPCS_Check_Buffer result on channel 0, such as for a dead session, is returned as
     * is and nothing is written.
     */
    @Override
    public int sendIOCtrl(IOCtrlMsg iMsg) {
        int[] size = new int[1];
        int ret = PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) 0, size, null);
        if (ret < 0) {
            return ret;
        }
        byte[] sendData = sendIOCtrlPaket(iMsg);
        int nRet = PPCS_APIs.PPCS_Write(sessionID, (byte) 0, sendData, sendData.length);
        return nRet;
    }

    /**
     * Writes on the same channel as audio, but allows up to 300 KiB of buffered data before
     * dropping.
     */
    @Override
    public boolean sendVideoFrame(byte[] data) {
        if (channelBusy(chIndexForSendAudio, 300 * 1024)) {
            TGLog.i(TAG, "[sendVideoFrame] CHANNEL BUSY， drop package: " + data.length);
            return false;
        }
        PPCS_APIs.PPCS_Write(sessionID, (byte) chIndexForSendAudio, data, data.length);
        return true;
    }

    /**
     * Connects outside the lock, since PPCS_Connect blocks; the first result to arrive, negative
     * or not, becomes sessionID, and a later one lands in secondSID.
     */
    private int multiConnect() {
        int sessionIDTemp = ppcsConnect(getEnableLanSearch(), false);
        synchronized (this) {
            if (sessionID < 0) {
                sessionID = sessionIDTemp;
            } else {
                secondSID = sessionIDTemp;
            }
        }
        return sessionIDTemp;
    }

    /**
     * Stores the addresses and mode of the session just checked and uploads them along with the
     * connect-mode byte in use.
     */
    private void uploadP2pConnectedInfo(st_PPCS_Session session) {
        myWanIP = session.getMyWanIP();
        remoteIp = session.getRemoteIP();
        remotePort = session.getRemotePort();
        // Mode 0 is reported as P2P and any other value as RLY.
        mode = session.getMode() == 0 ? "P2P" : "RLY";
        HashMap<String, String> params = new HashMap<>();
        params.put("bEnableLanSearch", String.valueOf(getEnableLanSearch()));
        params.put("p2pType", "ppcs");
        uploadP2pConnected(params);
    }

    /**
     * Chooses a connect-mode byte, wakes a low-power device if needed, connects, retries timeouts
     * by a fallback mode, then sets up the session or maps the failure code to a connection state.
     */
    @Override
    public void startConnect() {
        TGLog.i(TAG, uid + " startConnect device_type " + device_type);
        TGLog.i(TAG, uid + " startConnect enableLanSearch " + enableLanSearch);
        // Peer logging is restarted on every call, even if a session already exists.
        if (!TextUtils.isEmpty(p2p_state_server)) {
            if (null != peerServerLogging) {
                peerServerLogging.stop();
            }
            peerServerLogging = new PeerServerLogging(uid, p2p_state_server, p2pid);
            peerServerLogging.start();
        }
        // An existing session means a connect has already run, so only the logging restart above
        // takes effect.
        if (sessionID >= 0) {
            return;
        }
        byte CH_CMD_TEMP = CH_CMD;
        // After a close during a previous connect, relay mode is the starting point; device
        // attributes below can still override it.
        if (isServiceRelay) {
            CH_CMD_TEMP = CH_CMD_SERVER_RELAY;
        }
        // Attribute JSON takes precedence over device_type; a parse failure is logged and keeps
        // the current mode byte.
        if (!TextUtils.isEmpty(deviceAttrs)) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "device-attrs", deviceAttrs);
            Statistics.INSTANCE.create("client_device_connect", "设备连接细节")
                    .deviceId(uid)
                    .ext("设备属性：" + deviceAttrs)
                    .enqueue();
            TGLog.i(TAG, "[startConnect]  \"device_type\", user attrs:");
            TGLog.i(TAG, "[startConnect]     deviceAttrs = " + deviceAttrs);

            try {
                com.alibaba.fastjson.JSONObject attrs = com.alibaba.fastjson.JSON.parseObject(deviceAttrs);
                String wakeup = "";
                if (attrs.containsKey("wakeup")) {
                    wakeup = attrs.getString("wakeup");
                }
                String network = "";
                if (attrs.containsKey("network")) {
                    network = attrs.getString("network");
                }
                String category = "";
                if (attrs.containsKey("category")) {
                    category = attrs.getString("category");
                }
                String power = "";
                if (attrs.containsKey("power")) {
                    power = attrs.getString("power");
                }

                TGLog.i(TAG, "[startConnect]     wakeup = " + wakeup);
                TGLog.i(TAG, "[startConnect]     network = " + network);
                TGLog.i(TAG, "[startConnect]     category = " + category);
                // Example: attributes with a non-empty wakeup and network "sim" select
                // CH_CMD_LPSIM and mark the device low-power; a doorbell is considered only when
                // neither wakeup case applies.
                boolean isWakeup4G = !TextUtils.isEmpty(wakeup) && "sim".equals(network);
                boolean isWakeupWifi = !TextUtils.isEmpty(wakeup) && "wifi".equals(network);
                boolean doorBell = "doorbell".equals(category) && "wifi".equals(network);
                boolean isSolar = !TextUtils.isEmpty(power) && "solar".equals(power);

                if (isWakeup4G) {
                    CH_CMD_TEMP = CH_CMD_LPSIM;
                    lowPowerDevice = true;
                } else if (isWakeupWifi) {
                    CH_CMD_TEMP = CH_CMD_LPWIFI;
                    lowPowerDevice = true;
                } else if (doorBell) {
                    CH_CMD_TEMP = CH_CMD_WIFI_DOORBELL;
                } else if (isSolar) {

                }
            } catch (Exception e) {
                TGLog.e(TAG, "[startConnect]     error = " + e);
            }
        } else if (!TextUtils.isEmpty(device_type)) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "device-attrs", device_type);
            Statistics.INSTANCE.create("client_device_connect", "设备连接细节")
                    .deviceId(uid)
                    .ext("设备属性：" + device_type)
                    .enqueue();
            // In the device_type path a passive doorbell overrides the battery mode byte, while
            // lowPowerDevice stays set.
            if (DeviceTypeHelper.isBattery4GDevice(device_type)) {
                CH_CMD_TEMP = CH_CMD_LPSIM;
                lowPowerDevice = true;
            } else if (DeviceTypeHelper.isBatteryWifiDevice(device_type)) {
                CH_CMD_TEMP = CH_CMD_LPWIFI;
                lowPowerDevice = true;
            }
            if (DeviceTypeHelper.isPassiveDoorBellDevice(device_type)) {
                CH_CMD_TEMP = CH_CMD_WIFI_DOORBELL;
            }

        }
        // Any spare session from a previous attempt is forgotten before connecting.
        secondSID = -1;
        // LAN search overrides every mode chosen above.
        if (enableLanSearch) {
            CH_CMD_TEMP = CH_CMD_LanSearch;
        }
        setEnableLanSearch(CH_CMD_TEMP);
        // Low-power devices outside LAN search are woken first; that step may already have set
        // sessionID through multiConnect.
        if (lowPowerDevice && !isEnableLanSearch()) {
            lowPowerDeviceWakeUp(true);
        }

        // Connects only when the wake-up step has not produced a session.
        if (sessionID < 0) {
            // 说明外部未进行链接
            multiConnect();
        }
        // Codes -3 and -24 get one more attempt in a fallback mode chosen by connectByTimeout.
        if (PPCS_TimeOut()) {
            connectByTimeout();
        }

        TGLog.i(TAG, "[startConnect] sessionID = " + sessionID + " secondSID:" + secondSID);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                "framework-connect-session-id",
                PpcsStatusMapping.readable(sessionID)
        );
        Statistics.INSTANCE.create("client_device_connect", "设备连接细节")
                .deviceId(uid)
                .ext("尚云连接返回：" + PpcsStatusMappingCN.readable(sessionID))
                .enqueue();
        if (sessionID >= 0) {
            isLPReconnect = false;
            st_PPCS_Session st_session = new st_PPCS_Session();

            // A session that fails PPCS_Check is dropped through disconnect before anything is
            // sent over it.
            if (PPCS_APIs.PPCS_Check(sessionID, st_session) != 0) {
                disconnect();
                return;
            }
            uploadP2pConnectedInfo(st_session);


            //启动命令处理线程
            if (!isRunningRecvIOCtrlThread) {
                createIOCtrlThread();
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                    "core-connect-success",
                    mode + ", PPCS"
            );
            // Logging to the state servers stops once a session works.
            if (null != peerServerLogging) {
                peerServerLogging.stop();
            }
            sendPwd();
            // For low-power devices a second session may replace the first if the first has not
            // reached CONNECTED.
            if (lowPowerDevice) {
                // 开始第二次连接
                TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect  start cursessionID: " + sessionID);
                // Waits one second; if the state is CONNECTED by then, any spare session is closed
                // and nothing more is done.
                SystemClock.sleep(1000);
                if (connectionState == CONNECTION_STATE_CONNECTED) {
                    TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect  exit");
                    if (secondSID >= 0) {
                        PPCS_APIs.PPCS_Close(secondSID);
                        secondSID = -1;
                    }
                    return;
                }
                // Reuses a session already left in secondSID by the wake-up race before opening a
                // new one.
                if (secondSID < 0) {
                    secondSID = ppcsConnect(CH_CMD_TEMP, false);
                    TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect sessionID:" + secondSID);
                }
                if (secondSID < 0) {
                    // 没连接上 不管了
                    return;
                }
                st_PPCS_Session session = new st_PPCS_Session();
                // A second session that fails PPCS_Check is abandoned, and the first one stays in
                // use.
                if (PPCS_APIs.PPCS_Check(secondSID, session) != 0) {
                    secondSID = -1;
                    return;
                }

                // The state may have turned CONNECTED while the second connect was running, in
                // which case the new session is closed.
                if (connectionState == CONNECTION_STATE_CONNECTED) {
                    PPCS_APIs.PPCS_Close(secondSID);
                }

                // Still connecting: the second session becomes the active one, the password and
                // connection info are sent again for it, and the original is closed.
                if (connectionState == CONNECTION_STATE_CONNECTING) {
                    int old = sessionID;
                    sessionID = secondSID;
                    sendPwd();
                    uploadP2pConnectedInfo(session);
                    // 关闭原来的
                    PPCS_APIs.PPCS_Close(old);
                }
                secondSID = -1;
            }
        } else if (sessionID == -17) {
            // -17 is reported as the device having reached its maximum connections.
            connectionState = CONNECTION_STATE_REACH_MAX_CONNECTIONS;
            receiveUpdateConnectStates(CONNECTION_STATE_REACH_MAX_CONNECTIONS);
            quitThread(false);
        } else if (PPCS_TimeOut() || PPCS_SessionClosed(sessionID)) {
            // 连接失败
            quitThread(false);
        } else if (islowPowerDeviceOffline() && !isLPReconnect) {
            // A -6 from a low-power device is reported once as a closed session; the flag makes
            // the next such failure fall through to CONNECT_FAILED until a success or quitThread
            // clears it.
            isLPReconnect = true;
            connectionState = CONNECTION_STATE_SESSION_CLOSED_TIMEOUT;
            receiveUpdateConnectStates(CONNECTION_STATE_SESSION_CLOSED_TIMEOUT);
            super.quitThread(false);
        } else {
            // Any other negative code is a plain connect failure, without stopping threads.
            connectionState = CONNECTION_STATE_CONNECT_FAILED;
            receiveUpdateConnectStates(CONNECTION_STATE_CONNECT_FAILED);
        }
    }

    /**
     * Codes -3 and -24 are the ones retried by connectByTimeout.
     */
    private boolean PPCS_TimeOut() {
        return sessionID == -3 || sessionID == -24;
    }

    /**
     * -6 on a low-power device is treated as the device being offline or asleep.
     */
    private boolean islowPowerDeviceOffline() {
        return lowPowerDevice && sessionID == -6;
    }

    /**
     * Retries with LAN search if enabled, with the current mode byte for low-power devices, and
     * otherwise in relay mode; the result is flagged as an error for reporting.
     */
    private void connectByTimeout() {

        if (enableLanSearch) {
            sessionID = ppcsConnect(CH_CMD_LanSearch, true);
        } else if (lowPowerDevice) {
            sessionID = ppcsConnect(getEnableLanSearch(), true);
        } else {
            sessionID = ppcsConnect(CH_CMD_SERVER_RELAY, true);
        }
    }

    /**
     * The range -11 to -14 counts as a closed session; readPPCS and startConnect use it.
     */
    private boolean PPCS_SessionClosed(int sessionID) {
        return sessionID <= -11 && sessionID >= -14;
    }

    /**
     * Connects directly when p2pPlatform is empty or through the named server for a "ppcs:" value;
     * any other platform makes no call and returns -1.
     */
    private int ppcsConnect(byte enableLanSearch, boolean isError) {
        TGLog.i(TAG, "Camera-log uuid:%s connect  ppcsConnect bEnableLanSearch:%d  %s  sessionID = %d", uid, enableLanSearch, Thread.currentThread().getName(), sessionID);
        setEnableLanSearch(enableLanSearch);
        TGLog.i(TAG, "Camera-log p2pPlatform = " + p2pPlatform);
        int ret = -1;
        String service = null;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("bEnableLanSearch", String.valueOf(enableLanSearch));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                "connect-status-start",
                JSON.toJSONString(map)
        );
        if (TextUtils.isEmpty(p2pPlatform)) {
            ret = PPCS_APIs.PPCS_Connect(p2pid, enableLanSearch, 0);
        } else if (p2pPlatform.startsWith("ppcs:")) {
            // Everything after the "ppcs:" prefix is passed to PPCS_ConnectByServer as the server
            // string.
            service = p2pPlatform.replace("ppcs:", "");
            ret = PPCS_APIs.PPCS_ConnectByServer(p2pid, enableLanSearch, 0, service);
        }
        String finalService = service;

        TGLog.i(TAG, "Camera-log sessionID = %d", ret);
        // Failures are reported on a pool thread so the caller is not delayed by network
        // detection.
        if (ret < 0) {
            int sessionIDTemp = ret;
            TGThreadPool.execute(() -> {
                st_PPCS_NetInfo netInfo = new st_PPCS_NetInfo();
                PPCS_APIs.PPCS_NetworkDetect(netInfo, 0);
                HashMap<String, String> params = new HashMap<>();
                // For a -3 timeout on a server connect flagged as an error, a probe connect with
                // byte 0x79 is made and its result added to the report.
                if (sessionIDTemp == -3 && !TextUtils.isEmpty(finalService) && isError) {
                    byte CMD_CHECK = 0x79;
                    int checkRet = PPCS_APIs.PPCS_ConnectByServer(p2pid, CMD_CHECK, 0, finalService);
                    params.put("checkRet", String.valueOf(checkRet));
                }
                params.put("bEnableLanSearch", String.valueOf(enableLanSearch));
                params.put("MyWanIP", netInfo.getMyWanIP());
                params.put("error", getP2pStatus(sessionIDTemp));
                String type = isError ? "p2p_error" : "p2p_connect";

                params.put("p2pType", "ppcs");
                uploadP2pFailed(type, params);
            });
        }

        return ret;
    }

    /**
     * Must be set before startConnect for peer logging and TCP wake-up to run.
     */
    public void setP2pStateServer(String p2p_state_server) {
        this.p2p_state_server = p2p_state_server;
    }

    /**
     * 当p2p_state_server存在设置值 则开始低功耗唤醒程序
     */
    public boolean listenOnLowPowerSimDeviceWakeUp(int timeout) {
        // Opens non-blocking TCP connections to every listed server, sends the device ID on each
        // as it connects, and returns true once any server sends back at least one byte within
        // timeout milliseconds.
        Selector selector = null;
        long s = SystemClock.uptimeMillis();
        TGLog.i(TAG, "lowPowerDeviceWakeUp p2p_state_server: " + p2p_state_server);
        // Without a server list containing a colon, or without a device ID, no wake-up is tried
        // and false is returned.
        if (TextUtils.isEmpty(p2p_state_server) || !p2p_state_server.contains(":") || TextUtils.isEmpty(p2pid)) {
            return false;
        }
        boolean success = false;
        String[] clientServers = p2p_state_server.split(",");
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                "wake-by-server-and-listen",
                p2p_state_server
        );
        String uriRes = "";
        // Channels are kept in an array so the finally block can close every one, including those
        // that never connected.
        SocketChannel[] clientChannel = new SocketChannel[clientServers.length];
        try {
            selector = SelectorProvider.provider().openSelector();
            for (int i = 0; i < clientServers.length; i++) {
                Uri serviceUri = Uri.parse(clientServers[i]);
                clientChannel[i] = SocketChannel.open();
                clientChannel[i].configureBlocking(false);
                // Each entry is parsed as a URI, and only its host and port are used.
                clientChannel[i].connect(new InetSocketAddress(serviceUri.getHost(), serviceUri.getPort()));
                clientChannel[i].register(selector, SelectionKey.OP_CONNECT);
            }
            // When p2pid holds several IDs separated by commas, only the first is sent, followed
            // by a newline.
            String request = p2pid + "\n";
            String[] p2pIds = p2pid.split(",");
            if (p2pIds != null && p2pIds.length > 0) {
                request = p2pIds[0] + "\n";
            }
            TGLog.i(TAG, "lowPowerDeviceWakeUp " + request);
            success = false;
            while (timeout > 0) {
                long time = System.currentTimeMillis();
                // Waits at most the remaining time for any channel to finish connecting or have
                // data to read.
                int n = selector.select(timeout);
                if (n > 0) {
                    Iterator it = selector.selectedKeys().iterator();

                    while (it.hasNext()) {
                        SelectionKey key = (SelectionKey) it.next();
                        SocketChannel sc = (SocketChannel) key.channel();
                        int ops = key.interestOps();

                        // A finished connect sends the request and switches the channel to waiting
                        // for a reply.
                        if ((ops & SelectionKey.OP_CONNECT) != 0) {
                            /*
                             * 连接完成后发送唤醒请求，然后等待响应
                             */
                            if (sc.finishConnect()) {
                                sc.write(ByteBuffer.wrap(request.getBytes()));
                                sc.register(selector, SelectionKey.OP_READ);
                            }
                        }
                        if ((ops & SelectionKey.OP_READ) != 0) {

                            ByteBuffer rspBuff = ByteBuffer.allocate(1024);
                            // Any non-empty reply counts as success, and its sender's address is
                            // kept for the statistics event.
                            int bytesRead = sc.read(rspBuff);
                            if (bytesRead > 0) {

                                String rsp = new String(rspBuff.array(), 0, bytesRead);
                                uriRes = sc.getRemoteAddress().toString();
                                String finalUriRes = uriRes;
                                TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Receive-Response]  " + finalUriRes);
                                TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Receive-Response]     ｜______ " + rsp);
                                success = true;
                                break;
                            }
                        }

                    }
                    if (success) {
                        break;
                    }
                }
                // The budget shrinks by the real time each round takes; with 7000 ms and a 1200 ms
                // select, 5800 ms remain.
                timeout = (int) (timeout - (System.currentTimeMillis() - time));
            }
        } catch (Exception e) {
            uriRes = e.getMessage();
            TGLog.e(TAG, "lowPowerDeviceWakeUp " + e);
            e.printStackTrace();
        } finally {
            // 关闭所有的连接
            for (SocketChannel socketChannel : clientChannel) {
                // Every channel and the selector are closed whether the wake-up succeeded, timed
                // out or threw.
                if (socketChannel != null) {
                    try {
                        socketChannel.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (selector != null) {
                try {
                    selector.close();
                } catch (Exception ignored) {
                }
            }
        }

        TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Result] success=" + success + " time=" + (SystemClock.uptimeMillis() - s));
        String ext = "";
        // The outcome and elapsed time go to both the console events and statistics.
        if (success) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                    "wake-by-server-command-success",
                    SystemClock.uptimeMillis() - s + "毫秒" + " " + uriRes
            );
            ext += "唤醒成功，服务器是 " + uriRes;
        } else {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                    "wake-by-server-command-timeout",
                    SystemClock.uptimeMillis() - s + "毫秒" + " " + uriRes
            );
            ext += "超时";
        }
        ext += " , 耗时 " + (SystemClock.uptimeMillis() - s) + " 毫秒";

        Statistics.INSTANCE.create("client_device_connect", "远程唤醒结束")
                .deviceId(uid)
                .ext(ext)
                .enqueue();
        return success;
    }

    /**
     * Written by either wake-up task in lowPowerDeviceWakeUp; the first true ends the wait there.
     */
    private boolean isServerWakeupOnline = false;

    /**
     * 唤醒设备
     */
    private void lowPowerDeviceWakeUp(boolean listenOnNet) {

        // Cleared first so a result left by an earlier wake-up cannot end this wait at once.
        isServerWakeupOnline = false;
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                "wake-by-server-start"
        );
        Statistics.INSTANCE.create("client_device_connect", "发送唤醒请求")
                .deviceId(uid)
                .ext("服务器是 " + p2p_state_server)
                .enqueue();
        // Two threads, so the server wake-up and the direct connect run at the same time.
        ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r);
            t.setName("lowPowerDeviceWakeUp");
            return t;
        });
        // Asks the state servers to wake the device, allowing up to 7 seconds.
        Future futureWakeup = executor.submit(() -> {
            TGLog.d(TAG, "[lowPowerDeviceWakeUp]  futureWakeup");
            isServerWakeupOnline = listenOnLowPowerSimDeviceWakeUp(7 * 1000);
            TGLog.d(TAG, "[lowPowerDeviceWakeUp] futureWakeup end");
        });

        // Connects in parallel; a non-negative session also ends the wait, and multiConnect puts
        // it in sessionID or secondSID.
        Future futurePpcs = executor.submit(() -> {
            isServerWakeupOnline = multiConnect() >= 0;
            TGLog.d(TAG, "[lowPowerDeviceWakeUp] ppcs" + " end ret:" + sessionID + " secondSID:" + secondSID);
        });
        // Spins until one task succeeds or both have finished.
        while (true) {
            if (isServerWakeupOnline) {
                break;
            }
            if (futureWakeup.isDone() && futurePpcs.isDone()) {
                break;
            }
        }

        // Interrupts whichever task is still running once the wait ends.
        executor.shutdownNow();
    }

    /**
     * Runs PPCS network detection and prints internet reachability, server resolution and hello
     * acknowledgement, NAT type and the WAN and LAN addresses to standard output.
     */
    public void networkDetect() {
        st_PPCS_NetInfo netInfo = new st_PPCS_NetInfo();
        System.out.println("--------------------------NetInfo----------------------------------");
        PPCS_APIs.PPCS_NetworkDetect(netInfo, 0);
        String str_Internet = String.format("Internet Reachable      : %s\n", netInfo.getbFlagInternet() == 1 ? "YES" : "NO");
        System.out.println(str_Internet);
        String str_P2P_Server_IP_resolved = String.format("P2P Server IP resolved : %s\n", netInfo.getbFlagHostResolved() == 1 ? "YES" : "NO");
        System.out.println(str_P2P_Server_IP_resolved);
        String str_P2P_Server_Hello_Ack = String.format("P2P Server Hello Ack    : %s\n", netInfo.getbFlagServerHello() == 1 ? "YES" : "NO");
        System.out.println(str_P2P_Server_Hello_Ack);
        String str_Local_NAT_Type = str_P2P_Server_Hello_Ack;
        // NAT types 0 to 3 map to unknown, IP-restricted cone, port-restricted cone and symmetric.
        switch (netInfo.getNAT_Type()) {
            case 0:
                str_Local_NAT_Type = "Local NAT Type            : UnKnow";
                break;
            case 1:
                str_Local_NAT_Type = "Local NAT Type  : IP-Restricted Cone";
                break;
            case 2:
                str_Local_NAT_Type = "Local NAT Type  : Port-Restricted Cone";
                break;
            case 3:
                str_Local_NAT_Type = "Local NAT Type            : Symmetric";
                break;
            default:
                break;
        }
        System.out.println(str_Local_NAT_Type);
        System.out.println(netInfo.getMyWanIP());
        System.out.println(netInfo.getMyLanIP());
        System.out.println("--------------------------------------------------------------");
    }

    /**
     * 低功耗设备
     */
    @Override
    public boolean sendPasswordWithLiveStreamingEnabled() {
        // Low-power devices need the password sent with live streaming turned on; other devices do
        // not.
        return lowPowerDevice;
    }

    /**
     * Stops the base threads, clears the low-power reconnect flag, and reports DISCONNECTED unless
     * that is already the state.
     */
    @Override
    public synchronized void quitThread(boolean quit) {
        super.quitThread(quit);
        TGLog.trace(TAG);
        isLPReconnect = false;
        TGLog.i(TAG, "quitThread " + sessionID);
        if (connectionState != CONNECTION_STATE_DISCONNECTED) {
            {
                connectionState = CONNECTION_STATE_DISCONNECTED;
                receiveUpdateConnectStates(CONNECTION_STATE_DISCONNECTED);
            }
        }

    }

    /**
     * Sends a wake-up command through the server named in p2pPlatform; result 0 means the device
     * is online and returns true, -6 means it is asleep and leads to a 5-second TCP wake-up wait,
     * and any other code returns false.
     */
    private boolean lowPowerSimDeviceWakeUp() {
        String p2pState = p2pPlatform.replace("ppcs:", "");
        TGLog.i(TAG, "[lowPowerSimDeviceWakeUp]  start");
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                "wake-by-server-start"
        );
        int ret = 0;
        // Uses CH_CMD_LP_WAKE_UP as the connect-mode byte for the wake-up command.
        ret = PPCS_APIs.PPCS_ConnectByServer(p2pid, CH_CMD_LP_WAKE_UP, 0, p2pState);
        TGLog.i(TAG, "[lowPowerDeviceWakeUp] ret:" + ret);

        if (ret == 0) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                    "wake-by-server-command-sent",
                    "已在线，无需唤醒"
            );
        } else if (ret == -6) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                    "wake-by-server-command-sent",
                    "NOT online, wake up ..."
            );
        } else {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,
                    "wake-by-server-command-sent",
                    "other error: " + ret
            );
        }
        if (ret == 0) {
            return true;
        } else if (ret == -6) {
            return listenOnLowPowerSimDeviceWakeUp(5000);
        }
        return false;
    }

}
