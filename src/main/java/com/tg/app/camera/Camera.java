/*
 * Base for a camera connection over a P2P session. It tracks a connection state, queues control
 * commands and runs receive threads for video and audio; subclasses supply the real session calls
 * (startConnect, sessionClose, recvIOCtrlFromDeviceHandle, sendIOCtrl(IOCtrlMsg),
 * playBackRecvThread). connect goes through doStartThread, which schedules doConnectIfIdle on a
 * single-thread executor. createIOCtrlThread starts a sender thread and a receive loop that waits
 * until sessionID is non-negative, and replies then reach recvIOCtrlFromDeviceContentHandle. That
 * handler turns the password reply into CONNECTED or WRONG_PASSWORD, routes talk, playback and
 * custom-data replies, and passes the rest to internalCameraListener. The public command methods
 * only enqueue into ioCtrlQueue, while the running flags and per-channel handler maps are set up
 * and torn down by the show, stop and quitThread methods.
 */
package com.tg.app.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.MACCrypto;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.functions.Observer;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.InstructionsStatistic;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.G711A;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;
import com.tg.data.media.OnICameraPlaybackListener;
import com.tg.data.media.OnICameraRecordListener;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 设备基类
 */
@Deprecated
public abstract class Camera implements Serializable {

    /**
     * Connection states are stored in connectionState and reported through
     * receiveUpdateConnectStates. doStartThread and doConnectIfIdle treat only CONNECTING and
     * CONNECTED as busy, so any other value here lets a new connect attempt start.
     */
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    public static final int CONNECTION_STATE_SESSION_TIMEOUT = 9;
    public static final int CONNECTION_STATE_SESSION_CONNECTED = 10;

    /**
     * NONE is the value set by the constructor, and isNotConnected counts it as not connected. The
     * ChannelMode values below are channel numbers; startShow and stopShow compare
     * specifyVideoChannel with ChannelModeVideoMini to switch isRunningRecvVideoMiniThread.
     */
    public static final int CONNECTION_STATE_NONE = 0;
    public static final byte ChannelModeCMD = 0;
    public static final int ChannelModeAudio = 1;
    public static final int ChannelModeVideo = 2;
    public static final int ChannelModePlayBackVideo = 3;
    public static final int ChannelModePlayBackAudio = 4;
    public static final int ChannelModeSpeak = 5;
    public static final int ChannelModeVideoMini = 6;
    public static final int CONNECTION_STATE_SESSION_CLOSED_TIMEOUT = 13;
    public static final int CONNECTION_STATE_REACH_MAX_CONNECTIONS = 14;
    public static final int CONNECTION_STATE_SESSION_CLOSED_REMOTE = 15;
    public static final int FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY = 7;

    /**
     * receiveUpdateConnectStates skips console and statistics reporting only for
     * REQUIRE_DOWNGRADE, SESSION_TIME_OUT and SESSION_TIME_OUT_FIXED. These states are still
     * forwarded to internalCameraListener like every other state.
     */
    public static final int CONNECTION_STATE_REQUIRE_DOWNGRADE = -100;
    public static final int SESSION_TIME_OUT = 1025;
    public static final int SESSION_TIME_OUT_FIXED = 1030;
    public static final int CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT = 20;
    public static final int FRAME_TYPE_DEVICE_REQUEST_DISCONNECT = 6;
    public static final int FRAME_TYPE_DEVICE_UPDATE_CALL_STATE = 5;

    public static final int VIDEO_BUF_SIZE = 1000000;
    public static final int FRAME_INFO_SIZE = 16;
    public static final int BUF_MSG_MAX_SIZE = 1024;
    public static final String P2p_Name = "icam365";
    public static final String P2p_PWD = "12345";
    public static final String EXT_UUID = "camera_ext_uuid";
    /**
     * TAG is used directly by a few methods, but most logging goes through the subclass's
     * getTag(). EVENT_P2P_CONNECT names the business event that doConnectIfIdle starts and
     * uploadP2pConnected ends, and THREAD_P2P_CONN names the connect executor's thread.
     */
    protected static final String TAG = "CameraLog";
    protected static final String EVENT_P2P_CONNECT = "p2p_connect";
    protected static final String THREAD_P2P_CONN = "thread_p2p_connect";

    /**
     * Default for dataReceiveTimeOut, in milliseconds (8000 ms, i.e. 8 s). setDataReceiveTimeOut
     * replaces it for a single instance.
     */
    public static final long TIME_OUT_WHEN_NOT_RECEIVE_DATA = 8000;

    public static final String CS2_P2pID = "YOUR_CS2_P2P_ID";
    public static final String CS2_P2pID_LSP = "YOUR_CS2_P2P_ID_LSP";

    public String deviceName = "";

    /**
     * uid identifies the device in every log, statistic and listener tag. sendPwd also passes it
     * to MACCrypto when it builds the low-power password.
     */
    public String uid;
    public String p2pid;
    @Deprecated
    public long deviceId;
    @Deprecated
    public String desKey;
    @Deprecated
    public int is_online;
    public int avIndex;
    /**
     * sendPwd sends checkPwd. enableLanSearch, disableLanSearch and the low-power branch of
     * sendPwd all overwrite it, so the value read later may differ from the one given to the
     * constructor.
     */
    public String checkPwd;
    public String viewAccount = "admin";
    public String viewPwd = "admin888888";
    public String device_type;
    /**
     * Volatile because the connect executor, the receive loop and callers on other threads write
     * it, and state checks such as isConnected read it from any thread.
     */
    public volatile int connectionState;

    public boolean isShared;
    private int cameraIndex = 0;
    /**
     * -1 means no override. Any other value is copied into avChannel by startShow and stopShow
     * before the stream command is built.
     */
    public int specifyVideoChannel = -1;

    protected long dataReceiveTimeOut = TIME_OUT_WHEN_NOT_RECEIVE_DATA;
    /**
     * isPreConnect treats only the value 1 as a pre-connection. Together with lowPowerDevice it
     * decides whether the enter-setup and leave-setup commands are sent.
     */
    public int preConnect = 0;
    /**
     * -1 means not yet assigned. getAvChannel, getAvChannelMini, getAudioChannel and
     * getSendAudioChannel return these fields unchanged, and their values go straight into stream
     * start and stop commands. sendPwd sets avChannel to 2 and chIndexForRecvAudio to 1 when it
     * sends the combined packet.
     */
    public int avChannel = -1;
    public int avChannelMini = -1;
    public int chIndexForRecvAudio = -1;
    public int chIndexForSendAudio = -1;
    /**
     * A negative sessionID means there is no session. The receive loop sleeps in 1 s steps while
     * it stays negative, and doStartThread calls sessionClose first when it is zero or more.
     */
    public volatile int sessionID = -1;
    public int avIndex_P = -1;
    protected Lock lock = new ReentrantLock();
    /**
     * These loop-control flags are read by the receive threads. quitThread clears all of them, and
     * they are volatile so that a clear made on one thread is seen by loops running on other
     * threads.
     */
    protected volatile boolean isRunningSendIOCtrlThread = false;
    protected volatile boolean isRunningRecvIOCtrlThread = false;
    protected volatile boolean isRunningRecvVideoThread = false;
    protected volatile boolean isRunningRecvAudioThread = false;
    protected volatile boolean isRunningSendAudioThread = false;
    protected volatile boolean isRunningRecvAudioThread_P = false;
    protected volatile boolean isRunningRecvVideoThread_P = false;
    protected volatile boolean isRunningRecvVideoMiniThread = false;
    /**
     * isPlayAudio is only toggled by startAudio and stopAudio. isPlaybackPause and isPlaybackStop
     * make a repeated pause or stop a no-op until playback_PlayRecord resets both.
     */
    public boolean isPlayAudio = false;
    public boolean isPlaybackPause = false;
    protected boolean isPlaybackStop = false;
    /**
     * The listeners are transient, so they are skipped when the object is serialized and come back
     * null after deserialization.
     */
    protected transient OnICameraPlaybackListener playbackListener;
    protected transient OnICameraRecordListener recordListener;
    public transient OnICameraAVListener cameraAVListener;
    protected CameraThread recvTOCtrlThread;
    protected CameraThread sendTOCtrlThread;
    protected CameraHandlerThread recvVideoThread;
    protected CameraHandlerThread recvVideoMiniThread;
    protected CameraHandlerThread recvAudioThread;
    protected CameraHandlerThread playbackVideoThread;
    protected CameraHandlerThread playbackAudioThread;
    protected CameraHandler recvVideoHandler;
    protected CameraHandler recvVideoMiniHandler;
    protected CameraHandler recvAudioHandler;
    protected CameraHandler playbackVideoHandler;
    protected CameraHandler playbackAudioHandler;
    /**
     * FIFO of outgoing commands filled by sendIOCtrl. cleanIOCtrl and quitThread drop whatever is
     * still waiting, so commands queued for one session are not carried into the next.
     */
    protected LinkedBlockingQueue<IOCtrlMsg> ioCtrlQueue = new LinkedBlockingQueue<>();
    /**
     * A copy-on-write list lets disconnect and unregisterICameraListener iterate while other
     * threads register listeners. Its size alone decides whether disconnect really closes the
     * connection.
     */
    protected final transient CopyOnWriteArrayList<OnICameraListener> onICameraListenerList = new CopyOnWriteArrayList<>();
    public Consumer<Integer> onLiveUtcTimeReceived = null;
    public Consumer<Integer> onDeviceUpdateCallState = null;
    public final transient Map<Integer, OnICameraAVListener> onICameraAVListenerMap = new ConcurrentHashMap<>();
    /**
     * Per-channel state keyed by AV channel number. startLiveShow creates a HandlerThread and
     * handler the first time a channel is shown, and stopLiveShow removes and quits them.
     * channelShowing holds the on/off state read by isChannelShowing, and channelToCameraIndexMap
     * remembers the camera index used at start so that the stop command can repeat it.
     */
    protected final transient Map<Integer, CameraHandlerThread> videoThreadMap = new ConcurrentHashMap<>();
    protected final transient Map<Integer, CameraHandler> videoHandlerMap = new ConcurrentHashMap<>();
    protected final transient Map<Integer, Boolean> channelShowing = new ConcurrentHashMap<>();
    protected final transient Map<Integer, Integer> channelToCameraIndexMap = new ConcurrentHashMap<>();
    protected final transient Map<Long, Boolean> threadId2ForceCloseMap = new ConcurrentHashMap<>();
    protected int timeout_ms = 1000;
    /**
     * Built in the constructor and final. Every state change and every reply that
     * recvIOCtrlFromDeviceContentHandle does not consume ends up here.
     */
    protected final transient OnICameraListener internalCameraListener;
    public boolean iFrameFirst = false;
    protected boolean reConnected = false;
    public String deviceAttrs = "";
    protected boolean enableLanSearch = false;
    private boolean reSendPwd = false;
    protected float maxAmplitude = 0.0f;
    protected ExecutorService executorService = null;
    /**
     * isSendPwdWithLiveShow is true from the moment sendPwd sends the combined
     * password-plus-stream packet until the next startShow, startLiveShow or stopShow. While it is
     * set, startShow skips resending the stream start commands.
     */
    protected boolean isSendPwdWithLiveShow = false;

    /**
     * This byte is separate from the boolean enableLanSearch. setEnableLanSearch and
     * getEnableLanSearch read and write only the byte; sendPwd reads the boolean.
     */
    private byte mEnableLanSearch;

    public String mode;
    public String myWanIP;
    public String remoteIp;
    public int remotePort = 0;
    private long mClickTime = 0;
    protected boolean lowPowerDevice;
    protected boolean isRecvPwd;
    protected OnCustomExtendedDataCallback onCustomExtendedDataCallback;
    private OnSpeakCommandCallback onSpeakCommandCallback;

    public String p2pPlatform;
    public Observer onEventVideoPlaybackFinished;
    protected OnFrameType3ArriveCallback onFrameType3ArriveCallback;

    /**
     * The constructor resets every running flag and sets the state to NONE, and logs the password
     * only as a mask. It then creates the connect executor. internalCameraListener is built last
     * because it receives this instance.
     */
    public Camera(String uid, String p2pid, String deviceName, String checkPwd) {
        this.uid = uid;
        this.p2pid = p2pid;
        this.deviceName = deviceName;
        this.checkPwd = checkPwd;

        isRunningRecvAudioThread = false;
        isRunningRecvVideoThread = false;
        isRunningRecvIOCtrlThread = false;
        isRunningSendIOCtrlThread = false;
        isRunningSendAudioThread = false;
        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;
        connectionState = CONNECTION_STATE_NONE;
        isPlayAudio = false;

        TGLog.i(getTag(), "[init] uid = " + uid);
        TGLog.i(getTag(), "[init] p2pid = " + p2pid);
        TGLog.i(getTag(), "[init] deviceName = " + deviceName);
        TGLog.i(getTag(), "[init] checkPwd = " + (checkPwd == null ? "null" : "******"));
        initExecutorService();
        internalCameraListener = new InternalCameraListener(this, uid);
    }

    /**
     * These Runnables are kept as fields so the same instance can later be removed from the main
     * handler. removeCallbacks matches by identity, so a fresh method reference would never match
     * a posted one.
     */
    private final Runnable lowPowDeviceLeavfEnterRunnable = this::leaveSetupDelayed;
    private final Runnable sendPwdWithLiveShow = this::stopShowIfPwdPending;

    /**
     * Runs on the single connect-executor thread. It checks the state again because several
     * doStartThread calls can queue tasks before the first task sets CONNECTING; only the first of
     * them starts a connection. CONNECTING is stored and broadcast before sessionForceClose and
     * startConnect, so listeners see the attempt begin and later doStartThread calls treat the
     * camera as busy.
     */
    private void doConnectIfIdle() {
        boolean connectingOrConnected = (connectionState == CONNECTION_STATE_CONNECTING) || (connectionState == CONNECTION_STATE_CONNECTED);
        TGLog.i(getTag(), "[executorService] connectionState = " + connectionState);
        if (!connectingOrConnected) {
            connectionState = CONNECTION_STATE_CONNECTING;
            receiveUpdateConnectStates(CONNECTION_STATE_CONNECTING);
            sessionForceClose();
            BizLogWrapper.uploadEventStart(EVENT_P2P_CONNECT);
            startConnect();
        }
    }

    /**
     * Runs 2000 ms after sendPwd sends the combined packet. If no startShow, startLiveShow or
     * stopShow has cleared the flag by then, and combined sending is still enabled, it stops the
     * stream that the device was asked to start together with the password.
     */
    private void stopShowIfPwdPending() {
        if (isSendPwdWithLiveShow) {
            if (sendPasswordWithLiveStreamingEnabled()) {
                stopShow();
            }
        }
    }

    /**
     * Body of the receive thread started by startRecvIOCtrlThread. It keeps running while
     * isRunningRecvIOCtrlThread is true, idles while there is no session, and otherwise blocks in
     * the subclass's recvIOCtrlFromDeviceHandle.
     */
    private void recvIOCtrlFromDeviceLoop() {
        TGLog.i(getTag(), getTag() + " recvIOCtrlFromDeviceThread start ......%s(%s)", deviceName, uid);
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(uid).ext("接收指令的线程启动了, 线程：" + Thread.currentThread().getId()).enqueue();
        String stringBuilder = getTag() + " " +
                uid;
        while (isRunningRecvIOCtrlThread) {
            // No session yet, so it polls once per second. The loop checks the running flag again
            // on each pass, so quitThread can still end it while it waits.
            if (sessionID < 0) {
                TGLog.i(getTag(), stringBuilder + " recvIOCtrlFromDeviceThread sleep ......%s(%s)", deviceName, uid);
                SystemClock.sleep(1000);
                continue;
            }
            int ret = recvIOCtrlFromDeviceHandle();
            TGLog.i(getTag(), stringBuilder + " recvIOCtrlFromDeviceThread recvIOCtrlFromDeviceHandle ret = " + ret);
            // A negative result from the subclass ends the thread for good; only a new
            // startRecvIOCtrlThread starts another loop.
            if (ret < 0) {
                break;
            }
        }
        TGLog.i(getTag(), stringBuilder + " recvIOCtrlFromDeviceThread exit ......%s(%s)", deviceName, uid);
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(uid).ext("接收指令的线程退出了, 线程：" + Thread.currentThread().getId()).enqueue();
    }

    public abstract String getTag();

    public abstract void sessionClose();

    public abstract void disconnectInternal();
    public abstract void sendAudioData(byte[] data, int sends, int datanums);

    public abstract void startConnect();

    public abstract boolean sendVideoFrame(byte[] data);

    /**
     * Pending commands are dropped before starting, so anything queued while disconnected is not
     * sent on the new session.
     */
    public void connect() {
        TGLog.d(getTag(), "connectionState === " + connectionState + " devicename = " + deviceName);
        cleanIOCtrl();
        doStartThread();
    }

    /**
     * Synchronized, so two callers cannot both pass the busy check. When idle, it closes any open
     * session, resets the password-retry and IO-thread flags, and hands the actual connect to the
     * executor. With the executor shut down it reports DISCONNECTED instead. When already
     * CONNECTED and the password reply has arrived, it broadcasts CONNECTED again so that a newly
     * registered listener learns the state.
     */
    public synchronized void doStartThread() {
        TGLog.i(getTag(), uid + " Cs2Camera sessionID " + sessionID + " connectionState " + connectionState);
        TGLog.i(getTag(), uid + " connectionState = " + connectionState + ", enableLanSearch = " + enableLanSearch);
        boolean connectingOrConnected = connectionState == CONNECTION_STATE_CONNECTING || connectionState == CONNECTION_STATE_CONNECTED;
        if (!connectingOrConnected) {
            // A sessionID of zero or more means an old session is still open, and it must be
            // closed before a new connect begins.
            if (sessionID >= 0) {
                sessionClose();
            }
            reSendPwd = false;
            isRunningSendIOCtrlThread = false;
            isRunningRecvIOCtrlThread = false;
            // executorService is only null or shut down if it was never created or was shut down
            // elsewhere. In that case no connect can be scheduled, so the state falls to
            // DISCONNECTED.
            if (executorService != null && !executorService.isShutdown()) {
                TGLog.i(getTag(), uid + " [executorService] execute doStartThread");
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect", getClass().getSimpleName());
                executorService.execute(this::doConnectIfIdle);
            } else {
                TGLog.d(getTag(), "connectionState = CONNECTION_STATE_DISCONNECTED");
                connectionState = CONNECTION_STATE_DISCONNECTED;
                receiveUpdateConnectStates(connectionState);
            }
        } else if (connectionState == CONNECTION_STATE_CONNECTED && isRecvPwd) {
            connectionState = CONNECTION_STATE_CONNECTED;
            receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
        }
    }

    /**
     * The running flags are set before the threads start, because the sender is constructed with
     * this object and the receive loop reads isRunningRecvIOCtrlThread on its first pass and would
     * exit immediately if the flag were false.
     */
    public void createIOCtrlThread() {
        isRunningSendIOCtrlThread = true;
        isRunningRecvIOCtrlThread = true;
        sendTOCtrlThread = new CameraThread(new SendIOCtrlRunnable(this));
        sendTOCtrlThread.setName("sendIOCtrlFromMsgThread");
        sendTOCtrlThread.start();
        startRecvIOCtrlThread();
    }

    /**
     * Each call creates and starts a new thread. Calling it twice without quitThread in between
     * leaves two loops reading from the same session.
     */
    public final void startRecvIOCtrlThread() {
        recvTOCtrlThread = new CameraThread(this::recvIOCtrlFromDeviceLoop);
        recvTOCtrlThread.setName("recvIOCtrlFromDeviceThread");
        recvTOCtrlThread.start();
    }

    /**
     * mute audio
     */
    public void stopAudio() {
        isPlayAudio = false;
    }

    public void startAudio() {
        isPlayAudio = true;
    }

    /**
     * Encodes 16-bit PCM to G.711 A-law, one output byte per two input bytes. For example, 640 PCM
     * bytes give a 320-byte array and all 640 bytes are encoded. With an odd length such as 641,
     * the array is 320 bytes and the last input byte is ignored.
     */
    public byte[] audioPacketG711a(byte[] data) {
        G711A g711a = new G711A();
        byte[] a = new byte[data.length / 2];
        g711a.encode(data, 0, a.length * 2, a);
        return a;
    }

    public int audioFlag() {
        return 2;
    }

    /**
     * Current milliseconds modulo 1,000,000, so the value wraps every 1000 s. For example, a clock
     * of 5,123,456 ms gives 123,456.
     */
    public int audioTimestamp() {
        return (int) (System.currentTimeMillis() % 1000000);
    }

    /**
     * The raw PCM is first copied to MediaCaptureAssistant when it is enabled, and any error there
     * is swallowed so that capture cannot stop talking. A negative send channel is only logged.
     * Null data returns before encoding. The subclass call receives the A-law bytes plus the
     * sample count: 640 PCM bytes pass 320 encoded bytes and pcmDataSize 320.
     */
    public void sendAudioData(byte[] audioData, int datanums) {
        try {
            MediaCaptureAssistant assistant = MediaCaptureAssistant.INSTANCE;
            if (assistant.getEnabled()) {
                assistant.enqueueSentAudio(audioData);
            }
        } catch (Throwable ignored) {
        }
        int audioChannel = getSendAudioChannel();
        if (audioChannel < 0) {
            TGLog.d(getTag(), "sendAudioThread  %d", getSendAudioChannel());
        }
        if (audioData == null) {
            return;
        }
        int pcmDataSize = audioData.length / 2;
        byte[] data = audioPacketG711a(audioData);
        sendAudioData(data, pcmDataSize, datanums);
    }

    /**
     * Locks on this object, the same lock sendIOCtrl uses for offering, so clearing and enqueueing
     * do not interleave.
     */
    public void cleanIOCtrl() {
        TGLog.i(getTag(), "[cleanIOCtrl] ...");
        synchronized (this) {
            if (!ioCtrlQueue.isEmpty()) {
                TGLog.i(getTag(), "[cleanIOCtrl] clear");
                ioCtrlQueue.clear();
            }
        }
    }

    public void closeConnectThread() {
        //override anywhere
    }

    public void sessionForceClose() {
    }

    /**
     * Besides dropping every listener, it quits and forgets all per-channel video HandlerThreads.
     * Any shown channel therefore needs startLiveShow again afterwards.
     */
    public void clearListener() {
        onICameraListenerList.clear();
        onICameraAVListenerMap.clear();
        for (CameraHandlerThread thread : videoThreadMap.values()) {
            thread.quitSafely();
        }
        videoThreadMap.clear();
        videoHandlerMap.clear();
        recordListener = null;
        cameraAVListener = null;
        playbackListener = null;
        TGLog.i(TAG, getTag() + uid + " [registerICameraListener] clear " + uid);
    }

    /**
     * Turns LAN search off and makes the given password the one sendPwd will send next.
     */
    public void disableLanSearch(String password) {
        enableLanSearch = false;
        checkPwd = password;
    }

    /**
     * Does nothing while any outside OnICameraListener is registered, so one screen leaving cannot
     * cut the connection another still uses. Only when the list is empty does it call the
     * subclass's disconnectInternal.
     */
    public final void disconnect() {
        TGLog.i(getTag(), getTag()
                + " [disconnect-camera] ");
        if (hasOutSideListener()) {
            TGLog.i(getTag(), uid + " [disconnect-camera] still has listener, not disconnect, size = " + onICameraListenerList.size());
            for (OnICameraListener l : onICameraListenerList) {
                TGLog.i(getTag(), uid + " [disconnect-camera]     |___ " + l);
            }
            return;
        }
        TGLog.i(getTag(), uid + " [disconnect-camera] no listener , call real disconnect ...");
        disconnectInternal();
    }

    /**
     * Turns LAN search on and swaps the password for the fixed P2p_PWD constant. sendPwd also
     * sends the flag as the validity field, 1 here and 0 otherwise.
     */
    public void enableLanSearch() {
        enableLanSearch = true;
        checkPwd = P2p_PWD;
    }

    @Deprecated
    public void get2LensesCapZoomCMD() {
        sendIOCtrl(1106,
                new byte[8]);
    }

    @Deprecated
    public void getBatteryStatusCMD() {
        sendIOCtrl(1062,
                new byte[]{0});
    }

    /**
     * Non-negative codes come back as plain numbers, e.g. 0 gives "0". Negative codes are
     * formatted as "NAME[code]", e.g. -3 gives "ERROR_PPCS_TIME_OUT[-3]". A negative code with no
     * case, such as -14, has an empty name and gives "[-14]".
     */
    public String getP2pStatus(int status) {
        if (status >= 0) {
            return String.valueOf(status);
        }
        String description;
        switch (status) {
            case -1: // ERROR_PPCS_NOT_INITIALIZED               = -1,
                description = "ERROR_PPCS_NOT_INITIALIZED";
                break;
            case -2: // ERROR_PPCS_ALREADY_INITIALIZED           = -2,
                description = "ERROR_PPCS_ALREADY_INITIALIZED";
                break;
            case -3: // ERROR_PPCS_TIME_OUT                      = -3,
                description = "ERROR_PPCS_TIME_OUT";
                break;
            case -4: // ERROR_PPCS_INVALID_ID                    = -4,
                description = "ERROR_PPCS_INVALID_ID";
                break;
            case -5: // ERROR_PPCS_INVALID_PARAMETER             = -5,
                description = "ERROR_PPCS_INVALID_PARAMETER";
                break;
            case -6: // ERROR_PPCS_DEVICE_NOT_ONLINE             = -6,
                description = "ERROR_PPCS_DEVICE_NOT_ONLINE";
                break;
            case -7: // ERROR_PPCS_FAIL_TO_RESOLVE_NAME          = -7,
                description = "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";
                break;
            case -8: // ERROR_PPCS_INVALID_PREFIX                = -8,
                description = "ERROR_PPCS_INVALID_PREFIX";
                break;
            case -9: // ERROR_PPCS_ID_OUT_OF_DATE                = -9,
                description = "ERROR_PPCS_ID_OUT_OF_DATE";
                break;
            case -10: // ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE     = -10,
                description = "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";
                break;
            case -11: // ERROR_PPCS_INVALID_SESSION_HANDLE        = -11,
                description = "ERROR_PPCS_INVALID_SESSION_HANDLE";
                break;
            case -12: // ERROR_PPCS_SESSION_CLOSED_REMOTE         = -12,
                description = "ERROR_PPCS_SESSION_CLOSED_REMOTE";
                break;
            case -13: // ERROR_PPCS_SESSION_CLOSED_TIMEOUT        = -13,
                description = "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";
                break;
            case -15: // ERROR_PPCS_REMOTE_SITE_BUFFER_FULL       = -15,
                description = "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";
                break;
            case -16: // ERROR_PPCS_USER_LISTEN_BREAK             = -16,
                description = "ERROR_PPCS_USER_LISTEN_BREAK";
                break;
            case -17: // ERROR_PPCS_MAX_SESSION                   = -17,
                description = "ERROR_PPCS_MAX_SESSION";
                break;
            case -19: // ERROR_PPCS_USER_CONNECT_BREAK            = -19,
                description = "ERROR_PPCS_USER_CONNECT_BREAK";
                break;
            case -20: // ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY    = -20,
                description = "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";
                break;
            default:
                description = "";
                break;
        }
        return String.format("%s[%d]", description, status);
    }

    @Deprecated
    public void getPrimaryViewCmd() {
        sendIOCtrl(1088,
                new byte[]{0});
    }

    @Deprecated
    public void getSignalLevelCMD() {
        sendIOCtrl(1064,
                new byte[]{0});
    }

    /**
     * Start-stream payload for the current avChannel and cameraIndex. setCameraIndex changes the
     * index used here and in stopShow.
     */
    public byte[] getStartShowContent() {
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), cameraIndex);
    }

    @Deprecated
    public void getWatchPosCMD() {
        sendIOCtrl(
                1112,
                new byte[8]);
    }

    @Deprecated
    public void getZoomOr2LensesCMD() {
        getZoomOr2LensesCMD(0);
    }

    /**
     * Builds a whole-day range from a "yyyy-MM-dd" string by appending 00:00:00 and 23:59:59 and
     * converting both with DateUtil. It then queues command 32768, which getCmdInfo names
     * IOTYPE_USEREX_IPCAM_LISTEVENT_REQ.
     */
    public void playback_GetRecordList(String date) {
        final String sTimeStart = String.format("%s 00:00:00", date);
        final String sTimeEnd = String.format("%s 23:59:59", date);
        final long start_time = DateUtil.string2Millis(sTimeStart, "yyyy-MM-dd HH:mm:ss");
        final long end_time = DateUtil.string2Millis(sTimeEnd, "yyyy-MM-dd HH:mm:ss");
        TGLog.d(getTag(), "playback_GetRecordList " + date);
        sendIOCtrl(
                32768,
                AVIOCTRLDEFs.SMsgAVIoctrlExListEventReq
                        .parseContent(start_time, end_time,
                                0, (byte) 0));
    }

    /**
     * Only sets the flag; no command is queued here. playback_PlayRecord and startShow clear it
     * again.
     */
    public void playback_Pause() {
        if (isPlaybackPause) {
            return;
        }
        isPlaybackPause = true;

    }

    public void playback_PlayRecord(long playTime) {
        playback_PlayRecord(playTime, false, 0);
    }

    /**
     * The stop command goes out once, and later calls return early until playback_PlayRecord
     * clears isPlaybackStop.
     */
    public void playback_Stop() {
        if (isPlaybackStop) {
            return;
        }
        isPlaybackStop = true;

        TGLog.d(getTag(), "playback_Stop");
        sendIOCtrl(
                794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(
                        avIndex_P, 1, 0, 0L, 0));
    }

    /**
     * Passes the speed on with offset 0; the halving happens in the two-argument version.
     */
    public void playback_speed(int speed) {
        TGLog.i(TAG, "[playback_speed] rate (fixed) = " + speed);
        playback_speed(speed, 0);
    }

    /**
     * The rate sent is speed shifted right by one bit. Speed 4 sends rate 2, speed 1 sends 0, and
     * -3 sends -2 because the shift is arithmetic. The command is 794,
     * IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL in getCmdInfo.
     */
    public void playback_speed(int speed, int offset) {
        int rate = speed >> 1;
        TGLog.i(TAG, "[playback_speed] rate (fixed) = " + rate);
        sendIOCtrl(
                794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(
                        avIndex_P, 4, rate, 0L,
                        offset));
    }

    /**
     * Both playback flags are set before the subclass starts its receivers, so the receiver loops
     * see them true from the start.
     */
    public void playback_startShow() {
        isRunningRecvAudioThread_P = true;
        isRunningRecvVideoThread_P = true;
        playBackRecvThread();
    }

    public abstract void playBackRecvThread();

    public void playback_stopShow() {
        playback_stopShow(0);
    }

    /**
     * The flags are cleared first so playback receivers stop reading, then a stop-control command
     * carrying the position is queued. Finally, frames already posted to the playback handlers are
     * dropped.
     */
    public void playback_stopShow(int position) {
        TGLog.d(getTag(), "MediaSync2 playback_stopShow");
        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;
        sendIOCtrl(794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(
                avIndex_P, 1, 0, 0L, position
        ));
        Statistics.INSTANCE.create("client_media_control", "停止本地回放").deviceId(uid).enqueue();
        if (playbackVideoHandler != null) {
            playbackVideoHandler.removeCallbacksAndMessages(null);
        }
        if (playbackAudioHandler != null) {
            playbackAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * All loop flags are cleared first so every receive loop exits on its next check.
     * closeConnectThread runs only for a disconnect. HandlerThreads quit safely, meaning messages
     * already due still run, and the command queue is emptied so nothing stale is sent. The two IO
     * threads are interrupted to wake any blocking wait.
     */
    public synchronized void quitThread(boolean fromDisconnect) {
        TGLog.i(getTag(), "[quitThread] fromDisconnect = " + fromDisconnect);
        isRunningRecvIOCtrlThread = false;
        isRunningSendIOCtrlThread = false;
        isRunningRecvAudioThread = false;
        isRunningRecvVideoThread = false;
        isRunningRecvVideoMiniThread = false;
        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;

        if (fromDisconnect) {
            closeConnectThread();
        }
        if (recvVideoThread != null) {
            recvVideoThread.quitSafely();
            recvVideoThread = null;
        }
        if (recvAudioThread != null) {
            recvAudioThread.quitSafely();
            recvAudioThread = null;
        }

        if (recvVideoMiniThread != null) {
            recvVideoMiniThread.quitSafely();
            recvVideoMiniThread = null;
        }
        for (CameraHandlerThread thread : videoThreadMap.values()) {
            thread.quitSafely();
        }
        videoThreadMap.clear();
        videoHandlerMap.clear();
        TGLog.i(getTag(), "[quitThread] ioCtrlQueue.size() = " + ioCtrlQueue.size());
        ioCtrlQueue.clear();

        // The receive thread reference is cleared only when the thread is still alive. The send
        // thread reference is always cleared.
        if (recvTOCtrlThread != null && recvTOCtrlThread.isAlive()) {
            recvTOCtrlThread.interrupt();
            TGLog.d(getTag(), "recvTOCtrlThread interrupted");
            recvTOCtrlThread = null;
        }
        if (sendTOCtrlThread != null) {
            if (sendTOCtrlThread.isAlive()) {
                sendTOCtrlThread.interrupt();
                TGLog.d(getTag(), "sendIOCtrlFromMsgThread interrupted");
            }
            sendTOCtrlThread = null;
        }
    }

    /**
     * Allows one retry: the first call sends the password again and marks the retry, and a second
     * call disconnects instead. doStartThread resets the mark on each new attempt.
     */
    public void reSendPwd() {

        if (reSendPwd) {
            disconnectInternal();
            return;
        }
        sendPwd();
        reSendPwd = true;
    }

    /**
     * Forwards straight to internalCameraListener without the filtering in
     * recvIOCtrlFromDeviceContentHandle.
     */
    public void receiveIOCtrlData(final int type, final byte[] byte_buf) {
        TGLog.d(getTag(), "receiveUpdateConnectStates type = " + type);
        if (internalCameraListener != null) {
            internalCameraListener.receiveIOCtrlData(type,
                    byte_buf);
        }
    }

    /**
     * The state is always forwarded to internalCameraListener first. The chain below only chooses
     * which console event and statistics entry to record, and three internal states record
     * nothing.
     */
    public void receiveUpdateConnectStates(final int states) {
        TGLog.d(getTag(), uid + " receiveUpdateConnectStates state = " + states + ", name = " + deviceName);
        if (internalCameraListener != null) {
            internalCameraListener.receiveUpdateConnectStates(states);
        }


        if (states == CONNECTION_STATE_CONNECTED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-success");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接成功").enqueue();
        } else if (states == CONNECTION_STATE_CONNECTING) {
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接中").enqueue();
        } else if (states == CONNECTION_STATE_DISCONNECTED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-disconnected");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接断开").enqueue();
        } else if (states == CONNECTION_STATE_CONNECT_FAILED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-failed");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接失败").enqueue();
        } else if (states == CONNECTION_STATE_WRONG_PASSWORD) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-other", "密码错误");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("wrong password").enqueue();
        } else if (states == CONNECTION_STATE_SESSION_CLOSED_TIMEOUT) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-other", "会话超时关闭");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接超时").enqueue();
        } else if (states != SESSION_TIME_OUT && states != CONNECTION_STATE_REQUIRE_DOWNGRADE && states != SESSION_TIME_OUT_FIXED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-other", "" + states);
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("其他状态 " + states).enqueue();
        }
    }

    /**
     * 接收数据并处理数据
     */

    public void recvIOCtrlFromDeviceContentHandle(int ioType, byte[] buf) {
        // Dispatches one reply from the device. Nothing is done when the buffer is null or the
        // receive loop has been stopped, so replies that arrive after quitThread are ignored. The
        // error-reply check stands apart from the else-if chain, so a type-1 reply also ends up in
        // the final else and reaches internalCameraListener.
        TGLog.i(getTag(), getTag()
                + " uuid:%s [recvIOCtrlFromDeviceContentHandle] ioCtrlType = %x isRunningRecvIOCtrlThread:" + isRunningRecvIOCtrlThread, uid, ioType);
        InstructionsStatistic.receive(uid, ioType, buf);
        if (buf == null || !isRunningRecvIOCtrlThread) {
            TGLog.i(getTag(), getTag() + " [recvIOCtrlFromDeviceContentHandle] ioCtrlType = %x  buffer null", ioType);
            return;
        }
        if (ioType == 1) {
            AVIOCTRLDEFs.Tcis_ErrorResp errorResp = new AVIOCTRLDEFs.Tcis_ErrorResp(buf);
            TGLog.i(getTag(), "[handleSpeakCmdResultIfNeeded] TCI_CMD_ERROR_RESP cmd = %x", errorResp.cmd);
            TGLog.i(getTag(), "[handleSpeakCmdResultIfNeeded] TCI_CMD_ERROR_RESP error = %d", errorResp.err);
            // The error reply for 818 (TCI_CMD_START_TALK in getCmdInfo) carries the talk result.
            // err 0 is success. err 3 retries with the older 848 speaker-start command and then
            // reports success. err 7 reports that talking is not allowed. Any other err reaches no
            // callback.
            if (errorResp.cmd == 818) {
                if (errorResp.err == 0) {
                    if (onSpeakCommandCallback != null) {
                        onSpeakCommandCallback.onSuccess();
                    }
                }
                if (errorResp.err == 3) {
                    startSpeakingOld();
                    if (onSpeakCommandCallback != null) {
                        onSpeakCommandCallback.onSuccess();
                    }
                }
                if (errorResp.err == 7) {
                    if (onSpeakCommandCallback != null) {
                        onSpeakCommandCallback.onNotAllowed();
                    }
                }
            }
        }
        // Password reply. isRecvPwd is set for any result, which lets doStartThread rebroadcast
        // CONNECTED later.
        if (ioType == 32771) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uuid", uid);
            BizLogWrapper.uploadEventEnd("p2p_send_pwd", map);
            isRecvPwd = true;

            // The first four bytes, read as a little-endian int, hold the check result, and 0
            // means accepted. The buffer must have at least four bytes here.
            int result = Packet.byteArrayToInt_Little(buf, 0);
            TGLog.i(getTag(), uid + " [recvIOCtrlFromDeviceContentHandle] IOTYPE_USEREX_IPCAM_PASSWORD_RESP result = " + result);
            // On a pass the state becomes CONNECTED and is broadcast. setLowPowDevicePreconnect
            // then sends enter-setup for pre-connected low-power devices.
            if (result == 0) {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "pwd-pass");
                Statistics.INSTANCE.create("client_device_connect", "设备密码响应").deviceId(uid).ext("success").enqueue();
                TGLog.i(getTag(), getTag()
                        + " PASSWORD Check Pass " + uid);
                connectionState = Camera.CONNECTION_STATE_CONNECTED;
                receiveUpdateConnectStates(Camera.CONNECTION_STATE_CONNECTED);
                setLowPowDevicePreconnect();
            } else {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "pwd-error");
                Statistics.INSTANCE.create("client_device_connect", "设备密码响应").deviceId(uid).ext("wrong").enqueue();
                TGLog.i(getTag(), getTag()
                        + " CONNECTION_STATE_WRONG_PASSWORD ");
                BizLogWrapper.uploadLogN(EVENT_P2P_CONNECT, String.format("uuid: %s pwd:%s " +
                        "Cs2Camera CONNECTION_STATE_WRONG_PASSWORD ", uid, "******"));
                connectionState = Camera.CONNECTION_STATE_WRONG_PASSWORD;
                receiveUpdateConnectStates(Camera.CONNECTION_STATE_WRONG_PASSWORD);
                TGLog.d(getTag()
                        , String.format("打开设备：%s p2p:%s CONNECTION_STATE_WRONG_PASSWORD", deviceName, p2pid));
            }
        } else if (ioType == 795) {
            playbackControl(ioType, buf);
        } else if (ioType == 2) {
            TGLog.i(TAG, "[onCustomExtendedData cmd ] data length: " + buf.length);
            if (onCustomExtendedDataCallback != null) {
                onCustomExtendedDataCallback.onCommandExtendedData(ioType, buf);
            }
        } else {
            if (internalCameraListener != null) {
                internalCameraListener.receiveIOCtrlData(ioType,
                        buf);
            }
        }
    }

    /**
     * Empty hook for playback-control replies (type 795). Because of the dispatch above, these
     * replies never reach internalCameraListener.
     */
    public void playbackControl(int type, byte[] byte_buf) {
    }

    public abstract int recvIOCtrlFromDeviceHandle();

    public void registerCameraAVListener(OnICameraAVListener cameraAVListener) {
        this.cameraAVListener = cameraAVListener;
        TGLog.i(getTag(), getTag() + " registerCameraAVListener");
    }

    /**
     * Null is ignored. A listener already in the list, by equals, is not added twice, so repeated
     * registration needs only one unregister.
     */
    public void registerICameraListener(OnICameraListener listener) {
        String tag = "[" + deviceName + "|" + uid + "]";
        if (listener == null) {
            TGLog.i(getTag(), tag + "[registerICameraListener] ignore null value " + Log.getStackTraceString(new Throwable()));
            return;
        }

        if (!onICameraListenerList.contains(listener)) {
            onICameraListenerList.add(listener);
            TGLog.i(getTag(), tag + "[registerICameraListener] add listener = " + listener);
        } else {
            TGLog.i(getTag(), tag + "[registerICameraListener]  listener is exists " + listener);
        }
    }

    /**
     * Registers first and then connects only when the state is not CONNECTED. When already
     * connected, the new listener gets no rebroadcast from this path.
     */
    public void registerICameraListenerAndConnect(OnICameraListener listener) {
        registerICameraListener(listener);
        if (!isConnected()) {
            connect();
        }
    }

    /**
     * Only enqueues. The command is sent when the queue is drained, in the order it was offered,
     * and is lost if cleanIOCtrl or quitThread runs first.
     */
    public void sendIOCtrl(int type, byte[] data) {
        TGLog.i(getTag(), "[sendIOCtrl] ioType =  %x", type);
        String.format("0x%04X", type);
        Statistics.INSTANCE.create("client_command", "设备指令发送").deviceId(uid)
                .ext(InstructionsStatistic.INSTANCE.translateId(type)).enqueue();

        synchronized (this) {
            ioCtrlQueue.offer(new IOCtrlMsg(type, data));
        }
    }

    /**
     * MSG_TYPE_BINARY messages are already complete packets and pass through unchanged. Any other
     * message gets an 8-byte header from IOCtrlHeaderMsg in front of its body, so a 12-byte body
     * becomes a 20-byte array.
     */
    public byte[] sendIOCtrlPaket(IOCtrlMsg ioCtrlMsg) {
        if (ioCtrlMsg.ioType == IOCtrlMsg.MSG_TYPE_BINARY) {
            return ioCtrlMsg.ioCtrlBuf;
        } else {
            ByteBuffer data = ByteBuffer.allocate(8 + ioCtrlMsg.ioCtrlBufSize);
            byte[] headByte = IOCtrlHeaderMsg.parseContent(ioCtrlMsg.ioType, ioCtrlMsg.ioCtrlBufSize);
            data.put(headByte);
            data.put(ioCtrlMsg.ioCtrlBuf);
            return data.array();
        }
    }

    @Deprecated
    public void sendPTZCMD(final int type, final int step) {
        sendIOCtrl(4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) type, (byte) 0,
                        (byte) 0, (byte) 0, (byte) 0, (byte) step));
    }

    @Deprecated
    public void sendPTZCMD(final int type, final int step, final byte para) {
        sendIOCtrl(4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) type, (byte) 0, para,
                        (byte) 0, (byte) 0, (byte) step));
    }

    @Deprecated
    public void sendPTZCMDShort(final int type, final int step) {
        // Maps the old direction codes to short-move values: type 6 gives horizontal 5, type 3
        // gives -5, type 1 gives vertical 10, and type 2 gives -10. For example, type 1 with step
        // 3 sends (0, 10, 0, 3). Any other type sends zero movement.
        int direction = type == 6 ? 5 : ((type == 3) ? -5 : 0);
        sendPTZCMDShort(direction, (type == 1) ? 10 : ((type == 2) ? -10 : 0), 0, step);
    }

    @Deprecated
    public void sendPTZCMDShort(int direction, int vertical_direction, int zoom, int step) {
        sendIOCtrl(4096,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzShortCmd.parseContent(direction, vertical_direction, zoom, step));
    }

    /**
     * Sends the password check (32770) and clears isRecvPwd, so the reply handled in
     * recvIOCtrlFromDeviceContentHandle decides the connection. Low-power devices send "<seconds>
     * <digest>" built from the current Unix seconds and uid instead of the stored password.
     */
    public void sendPwd() {
        int size = 0;
        BizLogWrapper.uploadLogN("P2p_live", String.format("P2P_LIVE_PWD_START " +
                " p2p:%s uuid:%s revTime:%s", p2pid, uid, DateUtil.getHmss()));
        BizLogWrapper.uploadEventStart("p2p_send_pwd");
        byte[] pwd = checkPwd.getBytes();
        byte[] byte_send;
        isRecvPwd = false;
        int isVliad = enableLanSearch ? 1 : 0;
        // If MACCrypto throws, the exception is only printed, and both checkPwd and pwd keep their
        // earlier values.
        if (lowPowerDevice) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            try {
                checkPwd = String.format("%s %s", timestamp, MACCrypto.encodeMD5(timestamp, uid));
                pwd = checkPwd.getBytes();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        TGLog.d(getTag(), " password len %d %s  lp:%s", checkPwd.length(), "******", JSON.toJSONString(lowPowerDevice));
        //可以直播和p2p密码同时发送
        byte_send = AVIOCTRLDEFs.SMsgAVIoctrlExPassWordReq.parseContent(pwd, isVliad);
        // In combined mode the password, video start (511), audio start (768) and stream control
        // (800) are packed into one binary message, so the device can start streaming without
        // waiting for the password round trip. The channels are fixed at 2 for video and 1 for
        // audio before the packets are built, because getStartShowContent and
        // getStartShowAudioContent read them.
        if (sendPasswordWithLiveStreamingEnabled()) {
            avChannel = 2;
            chIndexForRecvAudio = 1;
            byte[] pwdPacket = sendIOCtrlPaket(new IOCtrlMsg(32770, byte_send));
            byte[] streamCtrl = sendIOCtrlPaket(new IOCtrlMsg(511, getStartShowContent()));
            Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + cameraIndex).enqueue();
            byte[] audioCtrl = sendIOCtrlPaket(new IOCtrlMsg(768, getStartShowAudioContent()));
            byte[] motionDetect = sendIOCtrlPaket(new IOCtrlMsg(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 0x05)));

            // The buffer is sized to the sum of the non-null packets and then filled in the same
            // order, so the device receives password, video start, audio start, then stream
            // control.
            if (pwdPacket != null) {
                size += pwdPacket.length;
            }

            if (streamCtrl != null) {
                size += streamCtrl.length;
            }

            if (audioCtrl != null) {
                size += audioCtrl.length;
            }

            if (motionDetect != null) {
                size += motionDetect.length;
            }

            ByteBuffer all = ByteBuffer.allocate(size);

            if (pwdPacket != null) {
                all.put(pwdPacket);
            }

            if (streamCtrl != null) {
                all.put(streamCtrl);
            }

            if (audioCtrl != null) {
                all.put(audioCtrl);
            }

            if (motionDetect != null) {
                all.put(motionDetect);
            }

            if (all != null) {
                sendIOCtrl(IOCtrlMsg.MSG_TYPE_BINARY, all.array());
            }

            // The flag and the 2000 ms timer let startShow skip duplicate start commands. If no
            // show begins within that time, stopShowIfPwdPending stops the stream again. Any
            // earlier pending run is removed from the main handler first.
            isSendPwdWithLiveShow = true;
            TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
            TGThreadPool.executeDelay(sendPwdWithLiveShow, 2000);
        } else {
            sendIOCtrl(32770, byte_send);
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "pwd-sent");
        Statistics.INSTANCE.create("client_device_connect", "发送设备密码").deviceId(uid).ext("******").enqueue();
    }

    /**
     * The log prints the previous index, before the assignment.
     */
    public void setCameraIndex(int index) {
        TGLog.i(getTag(), "[setVideoChannel] " + cameraIndex);
        cameraIndex = index;
    }

    @Deprecated
    public void setDoorBellCallAnswer(int type) {
        TGLog.i(getTag(), "[setDoorBellCallAnswer] " + type);
        sendIOCtrl(1104,
                AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(type));
    }

    /**
     * 824 is TCI_CMD_ENTER_SETUP in getCmdInfo. Any pending delayed leave-setup is cancelled;
     * setLowPowDevicePreconnect posts a new one right after this call.
     */
    @Deprecated
    public void setEnterSetupCMD() {
        sendIOCtrl(824, new byte[1]);
        TGThreadPool.getMainHandler().removeCallbacks(lowPowDeviceLeavfEnterRunnable);
    }

    /**
     * 822 is TCI_CMD_LEAVE_SETUP. Cancelling the delayed leave here prevents a second leave when
     * startShow leaves setup first.
     */
    @Deprecated
    public void setLeaveSetupCMD() {
        sendIOCtrl(822, new byte[1]);
        TGThreadPool.getMainHandler().removeCallbacks(lowPowDeviceLeavfEnterRunnable);
    }

    /**
     * Only for low-power devices with preConnect equal to 1. It enters setup mode and schedules
     * leave-setup 60000 ms (60 s) later on the main handler, so the device is released even if no
     * show starts.
     */
    public void setLowPowDevicePreconnect() {
        if (lowPowerDevice && isPreConnect()) {
            TGLog.i(getTag(), getTag() + " lowPower Device preconnect send ENTER_SETUP  ");
            setEnterSetupCMD();
            TGThreadPool.getMainHandler().removeCallbacks(lowPowDeviceLeavfEnterRunnable);
            TGThreadPool.getMainHandler().postDelayed(lowPowDeviceLeavfEnterRunnable, 60000);
        }
    }

    private void leaveSetupDelayed() {
        setLeaveSetupCMD();
    }

    public void setVideoChannel(int videoChannel) {
        TGLog.i(getTag(), "[setVideoChannel] " + videoChannel);
        specifyVideoChannel = videoChannel;
    }

    /**
     * Starts one channel of a multi-channel live view. The camera index is recorded for
     * stopLiveShow, any pending combined-password stop is cancelled, and a HandlerThread for the
     * channel is created the first time it is shown. Frames already posted for the channel are
     * dropped, and audio is started as well.
     */
    public void startLiveShow(int expectAvChannel, int expectCameraIndex) {
        TGLog.i(TAG, "[startLiveShow] expectVideoTransportChannel = " + expectAvChannel + " , expectCameraIndex = " + expectCameraIndex);
        startShowLeaveSetup();
        channelToCameraIndexMap.put(expectAvChannel, expectCameraIndex);
        sendIOCtrl(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(expectAvChannel, expectCameraIndex));
        Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + expectCameraIndex).enqueue();
        TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
        isSendPwdWithLiveShow = false;
        // A channel keeps its thread across repeated starts. Only stopLiveShow, quitThread or
        // clearListener removes it.
        if (!videoThreadMap.containsKey(expectAvChannel)) {
            CameraHandlerThread thread = new CameraHandlerThread("CS2Video-MultiChannel-" + expectAvChannel + "-" + expectCameraIndex + "-" + SystemClock.currentThreadTimeMillis());
            thread.start();
            CameraHandler handler = new CameraHandler(thread.getLooper());
            videoThreadMap.put(expectAvChannel, thread);
            videoHandlerMap.put(expectAvChannel, handler);
        }
        CameraHandler h = videoHandlerMap.get(expectAvChannel);
        if (h != null) {
            h.removeCallbacksAndMessages(null);
        }
        channelShowing.put(expectAvChannel, true);

        isRunningRecvAudioThread = true;


        sendIOCtrl(768,
                getStartShowAudioContent());


        if (recvAudioThread == null) {
            recvAudioThread = new CameraHandlerThread("CS2Audio-thread");
            recvAudioThread.start();
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }

        // recvAudioHandler is non-null here because it is created above whenever recvAudioThread
        // was null.
        recvAudioHandler.removeCallbacksAndMessages(null);


    }

    /**
     * Starts the main live stream. When sendPwd's combined packet already asked the device to
     * stream, the start commands are not sent again; the pending auto-stop is cancelled either
     * way. Receive threads are created once and reused, and their stale messages are dropped.
     */
    public void startShow() {
        TGLog.i(getTag(), "startShow");
        TGLog.d(getTag(), "ThreadCS2Video " + "startShow");
        String logInfoPush = String.format("P2P_LIVE_SHOW_START " +
                " p2p:%s uuid:%s recTime:%s", p2pid, uid, DateUtil.getHmss());
        BizLogWrapper.uploadLogN("P2p_live", logInfoPush);
        TGLog.d(getTag(), logInfoPush);
        isRunningRecvVideoThread = true;
        isRunningRecvAudioThread = true;
        startShowLeaveSetup();

        // A specified channel replaces avChannel before the start command is built. When the
        // channel is the mini channel, the mini receive flag is also set.
        if (specifyVideoChannel != -1) {
            avChannel = specifyVideoChannel;
            if (specifyVideoChannel == ChannelModeVideoMini) {
                isRunningRecvVideoMiniThread = true;
            }
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "start-show", avChannel + ", " + cameraIndex);
        TGLog.i(getTag(), "[startShow] avChannel = " + avChannel + " isSendPwdWithLiveShow:" + isSendPwdWithLiveShow);
        TGLog.i(getTag(), "[startShow] cameraIndex = " + cameraIndex);
        if (!isSendPwdWithLiveShow) {
            sendIOCtrl(511, getStartShowContent());
            sendIOCtrl(768, getStartShowAudioContent());
            Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + cameraIndex).enqueue();
        }
        TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
        isSendPwdWithLiveShow = false;
        isPlaybackPause = false;

        // The handlers are created together with their threads, so once the threads exist both
        // handlers are non-null for the removeCallbacksAndMessages calls below.
        if (recvVideoThread == null) {
            recvVideoThread = new CameraHandlerThread("CS2Video-thread");
            recvVideoThread.start();
            recvVideoHandler = new CameraHandler(recvVideoThread.getLooper());
        }
        if (recvAudioThread == null) {
            recvAudioThread = new CameraHandlerThread("CS2Audio-thread");
            recvAudioThread.start();
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }

        recvVideoHandler.removeCallbacksAndMessages(null);
        recvAudioHandler.removeCallbacksAndMessages(null);


    }

    /**
     * Low-power pre-connected devices must leave setup mode before streaming. setLeaveSetupCMD
     * also cancels the 60 s delayed leave.
     */
    public void startShowLeaveSetup() {
        if (lowPowerDevice && isPreConnect()) {
            setLeaveSetupCMD();
        }
    }

    /**
     * The mini stream always uses camera index 1 on avChannelMini.
     */
    public void startShowMini() {
        TGLog.i(getTag(), "ThreadCS2Video startShowMini");
        isRunningRecvVideoMiniThread = true;
        sendIOCtrl(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1));
        Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + cameraIndex + ", 传输通道号=" + getAvChannelMini()).enqueue();
    }

    /**
     * The given channel is used as the camera index, while the video channel stays avChannel.
     */
    public void startShowOnSharedChannel(int channel) {
        sendIOCtrl(511,
                getStartShowContent(channel));
        Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + channel).enqueue();
    }

    /**
     * 818 is TCI_CMD_START_TALK. The device's answer arrives as a type-1 error reply, and err 3
     * falls back to startSpeakingOld.
     */
    public void startSpeaking() {
        TGLog.i(getTag(), "[startSpeaking] ");
        isRunningSendAudioThread = true;
        sendIOCtrl(818,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getSendAudioChannel(), 0));
    }

    public void startSpeakingOld() {
        TGLog.i(getTag(), "[startSpeakingOld] ");
        isRunningSendAudioThread = true;
        sendIOCtrl(848,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getSendAudioChannel(), 0));
    }

    /**
     * Stops one channel started by startLiveShow, using the camera index recorded then, or 0 when
     * none was recorded. Video stop (767) and audio stop (769) are queued, pending frames are
     * dropped, and the channel's thread is removed and quit. Audio receiving stops for the whole
     * camera, not just this channel.
     */
    public void stopLiveShow(int expectAvChannel) {
        TGLog.i(getTag(), "[stopLiveShow] expectAvChannel = " + expectAvChannel);

        int cameraIndex = 0;
        if (channelToCameraIndexMap.containsKey(expectAvChannel)) {
            cameraIndex = channelToCameraIndexMap.get(expectAvChannel);
        }
        channelShowing.put(expectAvChannel, false);

        sendIOCtrl(767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(expectAvChannel, cameraIndex));
        sendIOCtrl(769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0));
        if (videoHandlerMap.containsKey(expectAvChannel)) {
            videoHandlerMap.get(expectAvChannel).removeCallbacksAndMessages(null);
        }
        if (videoThreadMap.containsKey(expectAvChannel)) {
            CameraHandlerThread thread = videoThreadMap.remove(expectAvChannel);
            videoHandlerMap.remove(expectAvChannel);
            if (thread != null) {
                TGLog.i(getTag(), "[stopLiveShow] thread.quitSafely()");
                try {
                    thread.quitSafely();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        isRunningRecvAudioThread = false;
        if (recvAudioHandler != null) {
            recvAudioHandler.removeCallbacksAndMessages(null);
        }


    }

    /**
     * Mirrors startShow: the same avChannel override is applied so that the stop targets the
     * channel that was started, and stop commands for video and audio are queued. The
     * combined-password timer is cancelled, the receive flags are cleared and posted frames are
     * dropped; the threads themselves stay alive for the next startShow.
     */
    public void stopShow() {
        TGLog.i(getTag(), "stopShow");
        isSendPwdWithLiveShow = false;
        if (specifyVideoChannel != -1) {
            avChannel = specifyVideoChannel;
            if (specifyVideoChannel == ChannelModeVideoMini) {
                isRunningRecvVideoMiniThread = false;
            }
        }

        sendIOCtrl(767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), cameraIndex));
        sendIOCtrl(769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0));
        Statistics.INSTANCE.create("client_media_control", "停止实时传输").ext("摄像头序号=" + cameraIndex).deviceId(uid).enqueue();
        TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
        isRunningRecvVideoThread = false;
        isRunningRecvAudioThread = false;
        if (recvVideoHandler != null) {
            recvVideoHandler.removeCallbacksAndMessages(null);
        }
        if (recvAudioHandler != null) {
            recvAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Uses camera index 1, as startShowMini does.
     */
    public void stopShowMini() {
        sendIOCtrl(767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1));
        isRunningRecvVideoMiniThread = false;
        if (recvVideoMiniHandler != null) {
            recvVideoMiniHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stopShowOnSharedChannel(int channel) {
        sendIOCtrl(767,
                getStartShowContent(channel));
        Statistics.INSTANCE.create("client_media_control", "停止实时传输").deviceId(uid).ext("摄像头序号=" + channel).enqueue();
    }

    /**
     * 849 is IOTYPE_USER_IPCAM_SPEAKERSTOP and carries eight zero bytes. isRunningSendAudioThread
     * is not cleared here.
     */
    public void stopSpeaking() {
        sendIOCtrl(849, new byte[8]);
    }

    /**
     * Clears the current listener whatever argument is passed.
     */
    public void unregisterCameraAVListener(OnICameraAVListener cameraAVListener) {
        this.cameraAVListener = null;
        TGLog.i(getTag(), getTag() + " unregisterCameraAVListener");
    }

    /**
     * Null is ignored. Removing the last listener does not disconnect by itself; it only allows a
     * later disconnect() to go through.
     */
    public void unregisterICameraListener(OnICameraListener listener) {
        String tag = "[" + deviceName + "|" + uid + "]";
        if (listener == null) {
            TGLog.i(getTag(), tag + "[un-registerICameraListener] ignore null value " + Log.getStackTraceString(new Throwable()));
            return;
        }
        if (onICameraListenerList.contains(listener)) {
            TGLog.i(getTag(), tag + "[un-registerICameraListener] remove listener = " + listener);
            onICameraListenerList.remove(listener);
            if (onICameraListenerList.size() == 0) {
                TGLog.i(getTag(), tag + "[un-registerICameraListener] all clean, no more listener !");
            } else {
                TGLog.i(getTag(), tag + "[un-registerICameraListener] still has listener:");
                for (OnICameraListener l : onICameraListenerList) {
                    TGLog.i(getTag(), tag + "[un-registerICameraListener]       |___ " + l);
                }
            }
        } else {
            TGLog.i(getTag(), tag + "[un-registerICameraListener] listener not exists " + listener);
        }
    }

    /**
     * Adds the session details to the caller's map, which is changed in place, and ends the
     * connect event started in doConnectIfIdle.
     */
    public void uploadP2pConnected(HashMap<String, String> map) {
        map.put("status", "success");
        map.put("uid", uid);
        map.put("sessionId", String.valueOf(sessionID));
        map.put("myWanIp", myWanIP);
        map.put("remoteIp", remoteIp);
        map.put("p2pMode", mode);
        TGLog.i(getTag(), getTag() + " " + JSON.toJSONString(map));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-success-info", JSON.toJSONString(map));
        BizLogWrapper.uploadEventEnd(EVENT_P2P_CONNECT, JSON.toJSONString(map));
    }

    /**
     * Marks the caller's map as failed and ends the event named by the caller, which may differ
     * from EVENT_P2P_CONNECT.
     */
    public void uploadP2pFailed(String eventName, HashMap<String, String> map) {
        map.put("status", "failed");
        map.put("uid", uid);
        TGLog.i(getTag(), getTag() + " " + JSON.toJSONString(map));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-failed-info", JSON.toJSONString(map));
        BizLogWrapper.uploadEventEnd(eventName, JSON.toJSONString(map));
    }


    public interface OnFrameType3ArriveCallback {
        void onArrive(int frmSize);
    }

    public void setPlaybackListener(OnICameraPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setRecordListener(OnICameraRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Non-static inner classes, so every instance keeps a reference to its Camera.
     */
    public class CameraThread extends Thread implements Serializable {
        public CameraThread(Runnable target) {
            super(target);
        }
    }

    public class CameraHandlerThread extends HandlerThread implements Serializable {
        public CameraHandlerThread(String name) {
            super(name);
        }

        public CameraHandlerThread(String name, int priority) {
            super(name, priority);
        }
    }

    public class CameraHandler extends Handler implements Serializable {
        public CameraHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * A single-thread executor, so connect tasks run one at a time in order on a thread named
     * THREAD_P2P_CONN. The constructor calls this; doStartThread falls back to DISCONNECTED if the
     * executor has been shut down.
     */
    public final void initExecutorService() {
        executorService = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setName(THREAD_P2P_CONN);
            return thread;
        });
    }

    /**
     * Start payload for avChannel with the given value used as the camera index.
     * startShowOnSharedChannel and stopShowOnSharedChannel both rely on this.
     */
    public byte[] getStartShowContent(int channel) {
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), channel);
    }

    public int connectionState() {
        return connectionState;
    }

    public byte[] getStartShowAudioContent() {
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0);
    }

    /**
     * Empty hooks for clearing live and playback buffers.
     */
    public void live_clearBuffer() {
    }

    public void playback_clearBuffer() {

    }

    /**
     * The capture mode is written as four little-endian bytes into a 4-byte buffer. The value is
     * sent unchanged.
     */
    @Deprecated
    public void getZoomOr2LensesCMD(int captureMode) {
        byte[] buf = new byte[4];
        System.arraycopy(Packet.intToByteArray_Little(captureMode), 0, buf, 0, 4);
        sendIOCtrl(1034,
                buf);
    }

    /**
     * Resets the pause and stop flags so the stop and pause guards work again, then queues 794
     * with mode 16 and the start time. The four-byte rate has only its first byte set, 2 for is2x
     * and 0 otherwise, and is converted to an int by Packet.byteArrayToInt_Little.
     */
    public void playback_PlayRecord(final long startTime, boolean is2x, int offset) {
        isPlaybackPause = false;
        isPlaybackStop = false;
        Log.i(getTag(), "playback_PlayRecord time: " + DateUtil.getStrToTime(startTime));
        Statistics.INSTANCE.create("client_media_control", "开始本地回放").deviceId(uid)
                .ext("跳转到时间点: " + DateUtil.getStrToTime(startTime)).enqueue();
        byte[] bytes = new byte[4];
        bytes[3] = 0;
        bytes[2] = 0;
        bytes[1] = 0;
        if (is2x) {
            bytes[0] = 2;
        } else {
            bytes[0] = 0;
        }
        int rate = Packet.byteArrayToInt_Little(bytes);

        sendIOCtrl(794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avIndex_P, 16, rate, startTime, offset));
    }

    /**
     * Returns false here, which turns off sendPwd's combined packet and the 2 s auto-stop.
     */
    public boolean sendPasswordWithLiveStreamingEnabled() {
        return false;
    }

    @Deprecated
    public void set2LensesCmd(float rate) {
        sendIOCtrl(1032, AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(-1.0f, -1.0f, rate, 0, 1));
    }

    @Deprecated
    public void setAlarmLightStateCMD(int state) {
        sendIOCtrl(1090,
                AVIOCTRLDEFs.Tcis_AlarmLightState.parseContent(state));
    }

    /**
     * True only for the four video codec ids from AVFrames: H.264, HEVC, MJPEG and IJPG.
     */
    public boolean isVideoCodec(int code) {
        return code == AVFrames.MEDIA_CODEC_VIDEO_H264 || code == AVFrames.MEDIA_CODEC_VIDEO_HEVC
                || code == AVFrames.MEDIA_CODEC_VIDEO_MJPEG || code == AVFrames.MEDIA_CODEC_VIDEO_IJPG;
    }

    public float getMaxAmplitude() {
        return maxAmplitude;
    }

    public abstract int sendIOCtrl(IOCtrlMsg ioCtrlMsg);

    /**
     * The "not connected" set is NONE, CONNECT_FAILED, DISCONNECTED or SESSION_CLOSED_TIMEOUT.
     * States such as CONNECTING, WRONG_PASSWORD or TIMEOUT make both this and isConnected false.
     */
    public boolean isNotConnected() {
        return connectionState == CONNECTION_STATE_NONE || connectionState == CONNECTION_STATE_CONNECT_FAILED
                || connectionState == CONNECTION_STATE_DISCONNECTED
                || connectionState == CONNECTION_STATE_SESSION_CLOSED_TIMEOUT;
    }

    /**
     * A narrower check: only CONNECT_FAILED and DISCONNECTED count, so NONE and
     * SESSION_CLOSED_TIMEOUT return false here.
     */
    public boolean isNotConnected2() {
        return connectionState == CONNECTION_STATE_CONNECT_FAILED || connectionState == CONNECTION_STATE_DISCONNECTED;
    }

    public boolean isConnected() {
        return connectionState == CONNECTION_STATE_CONNECTED;
    }

    /**
     * False for channels never shown and for channels stopped by stopLiveShow, which stores false
     * rather than removing the entry.
     */
    public boolean isChannelShowing(int expectAvChannel) {
        return channelShowing.containsKey(expectAvChannel) && Boolean.TRUE.equals(channelShowing.get(expectAvChannel));
    }

    @Deprecated
    public void setCloseCMD(int state) {
        sendIOCtrl(1044, AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(state));
    }

    public void setDataReceiveTimeOut(long dataReceiveTimeOut) {
        this.dataReceiveTimeOut = dataReceiveTimeOut;
    }

    public boolean isEnableLanSearch() {
        return enableLanSearch;
    }

    @Deprecated
    public void setLedStatusCMD(int state) {
        sendIOCtrl(1058,
                AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(state));
    }

    @Deprecated
    public void setMicrophoneCMD(int state) {
        sendIOCtrl(32820, AVIOCTRLDEFs.Tcis_SetMicroPhoneReq.parseContent(state));
    }

    public void setClickTime(long tgClickTime) {
        this.mClickTime = tgClickTime;
    }

    public long getClickTime() {
        return mClickTime;
    }

    public int getAudioChannel() {
        return chIndexForRecvAudio;
    }

    public int getAvChannel() {
        return avChannel;
    }

    public int getAvChannelMini() {
        return avChannelMini;
    }

    /**
     * Maps a command number to a name for logs. A number without a case returns "Unknow!".
     */
    public String getCmdInfo(int cmd) {

        switch (cmd) {
            case 848:
                return "IOTYPE_USER_IPCAM_SPEAKERSTART";
            case 849:
                return "IOTYPE_USER_IPCAM_SPEAKERSTOP";
            case 255:
                return "IOTYPE_INNER_SND_DATA_DELAY";
            case 511:
                return "IOTYPE_USER_IPCAM_START";
            case 512:
                return "IOTYPE_USER_IPCAM_SEND_META_START";
            case 513:
                return "IOTYPE_USER_IPCAM_SEND_META_STOP";
            case 528:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_START";
            case 529:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_START_RESP";
            case 530:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_FINISH";
            case 531:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_FINISH_RESP";
            case 532:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_CLOSE";
            case 767:
                return "IOTYPE_USER_IPCAM_STOP";
            case 768:
                return "IOTYPE_USER_IPCAM_AUDIOSTART";
            case 769:
                return "IOTYPE_USER_IPCAM_AUDIOSTOP";
            case 784:
                return "IOTYPE_USER_IPCAM_SETRECORD_REQ";
            case 785:
                return "IOTYPE_USER_IPCAM_SETRECORD_RESP";
            case 786:
                return "IOTYPE_USER_IPCAM_GETRECORD_REQ";
            case 787:
                return "IOTYPE_USER_IPCAM_GETRECORD_RESP";
            case 788:
                return "IOTYPE_USER_IPCAM_SETRCD_DURATION_REQ";
            case 789:
                return "IOTYPE_USER_IPCAM_SETRCD_DURATION_RESP";
            case 790:
                return "IOTYPE_USER_IPCAM_GETRCD_DURATION_REQ";
            case 791:
                return "IOTYPE_USER_IPCAM_GETRCD_DURATION_RESP";
            case 792:
                return "IOTYPE_USER_IPCAM_LISTEVENT_REQ";
            case 793:
                return "IOTYPE_USER_IPCAM_LISTEVENT_RESP";
            case 794:
                return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL";
            case 795:
                return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP";
            case 800:
                return "IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ";
            case 801:
                return "IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP";
            case 802:
                return "IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ";
            case 803:
                return "IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP";
            case 804:
                return "IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ";
            case 805:
                return "IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP";
            case 806:
                return "IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ";
            case 807:
                return "IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP";
            case 808:
                return "TCI_CMD_SET_DEFENCE_REQ";
            case 809:
                return "TCI_CMD_SET_DEFENCE_RESP";
            case 810:
                return "TCI_CMD_GET_DEFENCE_REQ";
            case 811:
                return "TCI_CMD_GET_DEFENCE_RESP";
            case 815:
                return "TCI_CMD_GET_AI_RESP";
            case 816:
                return "IOTYPE_USER_IPCAM_DEVINFO_REQ";
            case 817:
                return "IOTYPE_USER_IPCAM_DEVINFO_RESP";
            case 818:
                return "TCI_CMD_START_TALK";
            case 819:
                return "IOTYPE_USER_IPCAM_SETPASSWORD_RESP";
            case 822:
                return "TCI_CMD_LEAVE_SETUP";
            case 824:
                return "TCI_CMD_ENTER_SETUP";
            case 826:
                return "TCI_CMD_SET_MDAREA_STATE";
            case 828:
                return "TCI_CMD_GET_MDAREA_STATE";
            case 832:
                return "IOTYPE_USER_IPCAM_LISTWIFIAP_REQ";
            case 833:
                return "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP";
            case 834:
                return "IOTYPE_USER_IPCAM_SETWIFI_REQ";
            case 835:
                return "IOTYPE_USER_IPCAM_SETWIFI_RESP";
            case 836:
                return "IOTYPE_USER_IPCAM_GETWIFI_REQ";
            case 837:
                return "IOTYPE_USER_IPCAM_GETWIFI_RESP";
            case 838:
                return "IOTYPE_USER_IPCAM_SETWIFI_REQ_2";
            case 839:
                return "IOTYPE_USER_IPCAM_GETWIFI_RESP_2";
            case 864:
                return "IOTYPE_USER_IPCAM_SET_ENVIRONMENT_REQ";
            case 865:
                return "IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP";
            case 866:
                return "IOTYPE_USER_IPCAM_GET_ENVIRONMENT_REQ";
            case 867:
                return "IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP";
            case 880:
                return "IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ";
            case 881:
                return "IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP";
            case 882:
                return "IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ";
            case 883:
                return "IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP";
            case 896:
                return "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ";
            case 897:
                return "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP";
            case 912:
                return "IOTYPE_USER_IPCAM_GET_FLOWINFO_REQ";
            case 913:
                return "IOTYPE_USER_IPCAM_GET_FLOWINFO_RESP";
            case 914:
                return "IOTYPE_USER_IPCAM_CURRENT_FLOWINFO";
            case 928:
                return "IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ";
            case 929:
                return "IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP";
            case 944:
                return "IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ";
            case 945:
                return "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP";
            case 1024:
                return "IOTYPE_USER_IPCAM_GET_EVENTCONFIG_REQ";
            case 1025:
                return "IOTYPE_USER_IPCAM_GET_EVENTCONFIG_RESP";
            case 1026:
                return "IOTYPE_USER_IPCAM_SET_EVENTCONFIG_REQ";
            case 1027:
                return "IOTYPE_USER_IPCAM_SET_EVENTCONFIG_RESP";
            case 1061:
                return "TCI_CMD_GET_LED_STATUS_RESP";
            case 1062:
                return "TCI_CMD_GET_BATTERY_STATUS_RESP";
            case 1063:
                return "TCI_CMD_GET_BATTERY_STATUS_REQ";
            case 1068:
                return "TCI_CMD_GET_MAX_AWAKE_TIME_REQ";
            case 1069:
                return "TCI_CMD_GET_MAX_AWAKE_TIME_RESP";
            case 4096:
                return "IOTYPE_USER_IPCAM_PTZ_SHORT_COMMAND";
            case 4097:
                return "IOTYPE_USER_IPCAM_PTZ_COMMAND";
            case 4098:
                return "IOTYPE_USER_IPCAM_RECEIVE_FIRST_IFRAME";
            case 8191:
                return "IOTYPE_USER_IPCAM_EVENT_REPORT";
            case 32768:
                return "IOTYPE_USEREX_IPCAM_LISTEVENT_REQ";
            case 32769:
                return "IOTYPE_USEREX_IPCAM_LISTEVENT_RESP";
            case 32770:
                return "IOTYPE_USEREX_IPCAM_CHECK_PASSWORD_REQ";
            case 32771:
                return "IOTYPE_USEREX_IPCAM_CHECK_PASSWORD_RESP";
            case 32784:
                return "IOTYPE_USEREX_IPCAM_DEV_REBOOT_REQ ";
            case 32785:
                return "IOTYPE_USEREX_IPCAM_DEV_REBOOT_RESP";
            case 32786:
                return "IOTYPE_USEREX_IPCAM_GET_DOUBLELIGHT_REQ";
            case 32787:
                return "IOTYPE_USEREX_IPCAM_GET_DOUBLELIGHT_RESP";
            case 32788:
                return "IOTYPE_USEREX_IPCAM_SET_DOUBLELIGHT_REQ";
            case 32789:
                return "IOTYPE_USEREX_IPCAM_SET_DOUBLELIGHT_RESP ";
            case 32790:
                return "IOTYPE_USEREX_IPCAM_GET_DAYNIGHT_REQ ";
            case 32791:
                return "IOTYPE_USEREX_IPCAM_GET_DAYNIGHT_RESP";
            case 32792:
                return " IOTYPE_USEREX_IPCAM_SET_DAYNIGHT_REQ";
            case 32793:
                return " IOTYPE_USEREX_IPCAM_SET_DAYNIGHT_RESP";
            case 32800:
                return " IOTYPE_USEREX_IPCAM_GET_MOTION_TRACKER_REQ";
            case 32801:
                return " IOTYPE_USEREX_IPCAM_GET_MOTION_TRACKER_RESP";
            case 32802:
                return " IOTYPE_USEREX_IPCAM_SET_MOTION_TRACKER_REQ";
            case 32803:
                return " IOTYPE_USEREX_IPCAM_SET_MOTION_TRACKER_RESP";
            case 32804:
                return " IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ";
            case 32805:
                return " IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP";
            default:
                break;
        }
        return "Unknow!";
    }

    public String getDevice_type() {
        return device_type;
    }

    /**
     * Byte form of the LAN-search setting, kept apart from the boolean read by sendPwd and
     * isEnableLanSearch.
     */
    public byte getEnableLanSearch() {
        return mEnableLanSearch;
    }

    public int getPreConnect() {
        return preConnect;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public int getSendAudioChannel() {
        return chIndexForSendAudio;
    }

    /**
     * True while at least one outside listener is registered; disconnect returns early in that
     * case.
     */
    public boolean hasOutSideListener() {
        return onICameraListenerList.size() > 0;
    }

    /**
     * Only the value 1 counts as a pre-connection.
     */
    public boolean isPreConnect() {
        return preConnect == 1;
    }

    public boolean isRunningLiveVideo() {
        return isRunningRecvVideoThread;
    }

    public void setDevice_type(String deviceType) {
        device_type = deviceType;
    }

    public void setEnableLanSearch(byte bEnableLanSearch) {
        mEnableLanSearch = bEnableLanSearch;
    }

    public void setLowPowerDevice(boolean lowPowerDevice) {
        this.lowPowerDevice = lowPowerDevice;
    }

    public void setOnCustomExtendedDataCallback(OnCustomExtendedDataCallback l) {
        this.onCustomExtendedDataCallback = l;
    }

    public void setOnFrameType3ArriveCallback(OnFrameType3ArriveCallback callback) {
        this.onFrameType3ArriveCallback = callback;
    }

    public void setOnSpeakCommandCallback(OnSpeakCommandCallback callback) {
        this.onSpeakCommandCallback = callback;
    }

    public void setPreConnect(int bPreConnect) {
        preConnect = bPreConnect;
    }

    @Deprecated
    public void setPrimaryViewCmd(int index) {
        sendIOCtrl(1086,
                AVIOCTRLDEFs.Tcis_SetPrimaryView.parseContent(index));
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }
}
