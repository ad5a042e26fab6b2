/*
 * Plays back a camera's SD-card recording nearest before a requested time. onCreate reads device
 * credentials, colours and a yyyyMMddHHmmss time from the intent, then start() launches
 * BridgeService, registers this activity for its callbacks and connects on a worker thread.
 * Connection statuses arrive through BSMsgNotifyData and are replayed as Messages on mHandler,
 * which updates the loading text and, after a successful connect, asks for the record file list.
 * Search results accumulate in recordFileList; on the last page the newest file not later than the
 * requested time goes to processRecordFile, which starts native playback. Decoded frames come back
 * through callBackPlaybackVideoData and are drawn by the PLAY_VIDEO branch, while the SeekBar maps
 * its 0–10000 range onto the playback position; stop() tears everything down once.
 */
package cn.valririo.myshopv3.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.utils.VuidUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements the three BridgeService callback interfaces so the service can deliver status,
 * record-list and frame callbacks here, and the SeekBar listener for dragging and seeking.
 */
public class PlayBackActivity extends AppCompatActivity implements BridgeService.IpcamClientInterface , BridgeService.PlayBackTFInterface , BridgeService.PlayBackInterface, SeekBar.OnSeekBarChangeListener{


    private ImageView vidoeView;
    //获取的数据流文件文件名
    private String _fileName;
    //获取的数据流文件大小
    private int _fileSize;
    //宜视智云 _id
    private String _deviceID;
    //宜视智云 账户
    private String _deviceName;
    //宜视智云 密码
    private String _devicePass;

    //标记是否已经连接上监控
    private boolean _isStart = false;
    //标记是否已经开始播放
    private boolean mPlaying = false;
    /**
     * Created in initHandler during onCreate, so it runs on the main thread; UI changes driven by
     * native callbacks go through it, keyed by msg.what (0, 7, FIND_VIDEO, PLAY_VIDEO) and the
     * msgparam and did bundle entries.
     */
    private Handler mHandler;
    /**
     * Cache directory from getDiskCacheDir, handed to StartPlayBack.
     */
    private String mCacheDir;
    /**
     * Latest decoded frame, overwritten on each video callback and read by the PLAY_VIDEO branch
     * when that message is handled, so if several frames arrive before it runs only the newest is
     * drawn.
     */
    private Bitmap mBmp;
    /**
     * Both values are passed straight to StartPlayBack; see getPhoneSDKIntForPlayBack and
     * getIsHDForPlayBack.
     */
    private int mPhoneSDK;
    private int mIsHD;
    /**
     * Seconds bounding the seek range: startTimeInt is the chosen file's stamp and endTimeInt the
     * requested time minus one second, both set in processRecordFile's delayed runnable and 0
     * until then.
     */
    private int startTimeInt;
    private int endTimeInt;

    private LinearLayout ll_nav_container;
    private TextView tv_back;
    private TextView tv_title;
    private SeekBar seekBar;
    /**
     * Scale shared by seekBar and the fractional positions: a fraction of 0.25 is shown as
     * progress 2500.
     */
    public static final int MAX_PROGRESS = 10000;
    private LinearLayout seek_time_ll;
    private TextView position_time_tv;
    private TextView all_time_tv;
    private TextView current_time_tv;
    private TextView video_time_tv;
    private LinearLayout ll_loading_container;
    private TextView tv_loading;
    private ProgressBar progressBar;
    /**
     * Fractions reported by the latest frame callback: mCachePOS drives the secondary progress,
     * mPOS the thumb.
     */
    float mCachePOS = 0f;
    float mPOS = 0f;
    /**
     * -1 until the first frame; the PLAY_VIDEO branch shows 00:00:00 while it is not positive.
     */
    int currentPlayTimeInt = -1;
    /**
     * Message codes for mHandler, kept apart from the status types 0 and 7 that BSMsgNotifyData
     * forwards.
     */
    private static final int FIND_VIDEO = 136;
    private static final int PLAY_VIDEO = 153;
    /**
     * True while the user drags and for 2000 ms after release; it keeps PLAY_VIDEO from
     * overwriting the thumb and the position label.
     */
    boolean mSliding = false;

    /**
     * Parses the 14-character stamps at the start of record file names and the Time extra; because
     * both share this fixed-width digit format, they can also be compared as plain strings.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat showTimeFormat = new SimpleDateFormat("HH:mm:ss");

    private String _deviceDesc;
    private String _themeColor;
    private String _navbarBackgroudColor;
    private String _backText;
    /**
     * _time is the requested playback moment as yyyyMMddHHmmss; _timeLong is its epoch
     * milliseconds, left at 0 if parsing fails.
     */
    private String _time;
    private long _timeLong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);

        vidoeView = (ImageView)findViewById(R.id.vedioview);
        ll_nav_container = (LinearLayout) findViewById(R.id.ll_nav_container);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(MAX_PROGRESS);
        seek_time_ll = findViewById(R.id.seek_time_ll);
        position_time_tv = findViewById(R.id.position_time_tv);
        all_time_tv = findViewById(R.id.all_time_tv);
        current_time_tv = findViewById(R.id.current_time_tv);
        video_time_tv = findViewById(R.id.video_time_tv);
        ll_loading_container = findViewById(R.id.ll_loading_container);
        progressBar = findViewById(R.id.progressBar);
        tv_loading = findViewById(R.id.tv_loading);

        // All settings come from intent extras; ThemeColor and NavbarBackgroudColor must be
        // strings Color.parseColor accepts, or the colour calls below throw.
        _deviceID = getIntent().getStringExtra("DeviceID");
        _deviceName = getIntent().getStringExtra("DeviceName");
        _devicePass = getIntent().getStringExtra("DevicePass");
        _deviceDesc = getIntent().getStringExtra("DeviceDesc");
        _themeColor = getIntent().getStringExtra("ThemeColor");
        _backText = getIntent().getStringExtra("BackText");
        _navbarBackgroudColor = getIntent().getStringExtra("NavbarBackgroudColor");
        _time = getIntent().getStringExtra("Time");
        Log.i("CWJ",String.valueOf(_time));
        try {
            // A failed parse is only logged; processRecordFile parses _time again and the record
            // selection compares it as a string.
            _timeLong = mDateFormat.parse(_time).getTime();
            Log.i("_timeLong",String.valueOf(_timeLong));

        } catch (ParseException e) {
            Log.i("err",String.valueOf(_timeLong));
            e.printStackTrace();

        }

        // Video and seek bar stay hidden behind the loading view until a FIND_VIDEO or PLAY_VIDEO
        // message arrives; status errors only change its text and hide the spinner.
        _isStart = false;
        vidoeView.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        ll_loading_container.setVisibility(View.VISIBLE);
        ll_nav_container.setBackgroundColor(Color.parseColor(_navbarBackgroudColor));
        tv_back.setTextColor(Color.parseColor(_themeColor));
        tv_title.setTextColor(Color.parseColor(_themeColor));
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(_themeColor),
                PorterDuff.Mode.SRC_IN);
        tv_loading.setTextColor(Color.parseColor(_themeColor));
        tv_title.setText(_deviceDesc);
        tv_back.setText(_backText);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                finish();
            }
        });

        // Computed before start() so the values are ready when processRecordFile starts playback.
        mCacheDir = getDiskCacheDir(this);

        mPhoneSDK = getPhoneSDKIntForPlayBack();
        mIsHD = getIsHDForPlayBack();
        // The handler must exist before start(), because the connect thread and the service
        // callbacks post to it.
        initHandler();
        start();
    }

    /**
     * Returns 1 on API level 23 and above, else 0; the level is parsed from the Build.VERSION.SDK
     * string.
     */
    private int getIsHDForPlayBack() {
        if (Integer.parseInt(Build.VERSION.SDK) >= 23) {
            return 1;
        }
        return 0;
    }

    /**
     * Reports 24 for devices whose lowercased brand contains the checked substring, otherwise the
     * real API level, e.g. 29 on an API 29 phone.
     */
    private int getPhoneSDKIntForPlayBack() {
        if (Build.BRAND.toLowerCase().contains("xiaomi")) {
            return 24;
        }

        return Integer.parseInt(Build.VERSION.SDK);
    }
    //如果外部存储器可用,则得到外部存储器上的本应用程序的缓存路径,否则得到/data/data/packagename/cache
    private String getDiskCacheDir(Context context) {
        String cachePath = null;
        //Environment.getExternalStorageState()得到外部存储器的状态,如果可用为MOUNTED
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = context.getExternalCacheDir().getPath();
        }
        else {
            cachePath = context.getCacheDir().getPath();
        }
        //查看此目录是否存在
        File file = new File(cachePath);
        // If mkdirs fails or throws, the error is swallowed and the path is still returned.
        try {
            if (!file.exists())
                file.mkdirs();
        } catch (Exception e) {
        }

        return cachePath;
    }

    /**
     * Each status message carries the type as msg.what and the msgparam and did entries as
     * BSMsgNotifyData packed them; unknown types or params fall through without change.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                // FIND_VIDEO and PLAY_VIDEO messages carry no bundle, so msgparam reads 0 and did
                // null here; those branches use neither.
                int msgParam = data.getInt("msgparam");
                int msgType = msg.what;
                String did = data.getString("did");
                Log.d("--zzz","msgType"+msgType+";"+"msgParam"+msgParam);
                switch (msgType) {
                    case 0:
                        switch (msgParam) {
                            // Type 0 with param 2 asks for the record list at once, using the did
                            // the message carried; errors from the call are only logged.
                            case 2:
                                try{
                                    NativeCaller.PPPPGetSDCardRecordFileList(did, 0, 500);
                                }catch (Exception e){
                                    Log.e("监控",e.toString());
                                }
                                break;
                            // Params 3 and 5 to 8 show the matching status text and stop the
                            // spinner; 4 also hides the video and seek bar and brings back the
                            // loading view.
                            case 3:
                                tv_loading.setText(getResources().getString(R.string.pppp_status_connect_failed));
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                            case 4:
                                vidoeView.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                ll_loading_container.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                tv_loading.setText(getResources().getString(R.string.pppp_status_disconnect));
                                break;
                            case 5:
                                tv_loading.setText(getResources().getString(R.string.pppp_status_invalid_id));
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                            case 6:
                                tv_loading.setText(getResources().getString(R.string.device_not_on_line));
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                            case 7:
                                tv_loading.setText(getResources().getString(R.string.pppp_status_connect_timeout));
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                            case 8:
                                tv_loading.setText(getResources().getString(R.string.pppp_status_pwd_error));
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                    // Type 7 repeats the same status texts, plus param -2, which start() posts
                    // when StartVUID returns -2.
                    case 7:
                        if (msgParam != -2) {
                            switch (msgParam) {
                                case 2:
                                    //只在首次连接成功时查询录像列表
                                    if (!_isStart) {
                                        _isStart = true;
                                        // The request is delayed by 1200 ms and uses _deviceID
                                        // rather than the message's did; _isStart makes later
                                        // param-2 messages of this type do nothing.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeCaller.PPPPGetSDCardRecordFileList(_deviceID, 0, 500);
                                            }
                                        }, 1200);
                                    }
                                    break;
                                case 3:
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tv_loading.setText(getResources().getString(R.string.pppp_status_connect_failed));
                                    break;
                                case 4:
                                    vidoeView.setVisibility(View.GONE);
                                    ll_loading_container.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tv_loading.setText(getResources().getString(R.string.pppp_status_disconnect));
                                    break;
                                case 5:
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tv_loading.setText(getResources().getString(R.string.pppp_status_invalid_id));
                                    break;
                                case 6:
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tv_loading.setText(getResources().getString(R.string.device_not_on_line));
                                    break;
                                case 7:
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tv_loading.setText(getResources().getString(R.string.pppp_status_connect_timeout));
                                    break;
                                case 8:
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tv_loading.setText(getResources().getString(R.string.pppp_status_pwd_error));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            tv_loading.setText(getResources().getString(R.string.pppp_status_invalid_id));
                        }
                        break;
                    // Sent when processRecordFile picks a file, before StartPlayBack runs 200 ms
                    // later.
                    case FIND_VIDEO:
                        vidoeView.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        ll_loading_container.setVisibility(View.GONE);
                        break;
                    // Runs for each decoded frame: nav bar and scale type follow the current
                    // orientation, then the bitmap, time label and seek bar are updated.
                    case PLAY_VIDEO:
                        vidoeView.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        ll_loading_container.setVisibility(View.GONE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ll_nav_container.setVisibility(View.VISIBLE);
                            vidoeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ll_nav_container.setVisibility(View.GONE);
                            vidoeView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        vidoeView.setImageBitmap(mBmp);
                        String showTime = "00:00:00";
                        if (currentPlayTimeInt > 0) {
                            showTime = intToTime(currentPlayTimeInt);//00:00:00
                        }
                        current_time_tv.setText(showTime);
                        seekBar.setSecondaryProgress((int) (mCachePOS * MAX_PROGRESS));//拖动条显示所缓存的位置
                        if (!mSliding) {
                            seekBar.setProgress((int) (mPOS * MAX_PROGRESS));//拖动条显示所播放当前位置
                            position_time_tv.setText(showTime);
                        }
                        break;
                    default:
                        break;

                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and runnables keeps the delayed list request, StartPlayBack
        // and slider-hide runnables from running after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // stop() is guarded by mStopped, so this does nothing if the back button or back key
        // already ran it.
        stop();
        recordFileList.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key tears down through stop(), like the on-screen back button.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            stop();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        Log("type:" + type +" param:"+param);
        Bundle bd = new Bundle();
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        bd.putInt("msgparam", param);
        bd.putString("did", did);
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        Log.e("BSSnapshotNotify", did);
    }

    String mFileTime;
    private String lastCheckDatetime;

    @Override
    public void callBackPlaybackVideoData(byte[] buf, int dataType, int length, int width, int height, int timestamp, int frameType, int reserved, float POS, float cachePOS) {
        if (dataType == 1 && (frameType == 1 || frameType == 17)) {
            try {
                mPOS = POS;
                mCachePOS = cachePOS;
                currentPlayTimeInt = timestamp;//当前播放到的时间

                // RGB_565 uses two bytes per pixel, so a 640x360 frame needs 640*360*2 = 460800
                // bytes.
                byte[] rgb = new byte[width * height * 2];
                NativeCaller.YUV4202RGB565(buf, rgb, width, height);
                ByteBuffer buffer = ByteBuffer.wrap(rgb);
                // A new bitmap is made for each frame and assigned before PLAY_VIDEO is sent, so
                // the handler shows whichever bitmap is current when it runs.
                mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                mBmp.copyPixelsFromBuffer(buffer);
                Message msg = mHandler.obtainMessage();
                msg.what = PLAY_VIDEO;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                Log(e.toString());
            }
        }
    }

    private void Log(String str) {
        Log.d("监控", str);
    }

    @Override
    public void callBackRecordFileSearchResult(String did, String filename, int filesize, int recordcount,
                                               int allpage, int nowpage, int pagerecord, int ending) {
        Log.d("RECORDS","CallBack_RecordFileSearchResult did: " + did + " filename: " + filename + " size: " + filesize
                + " recordcount :" + recordcount + "pagecount: " + allpage + "pageindex:" + nowpage + "pagesize: "
                + pagerecord + "bEnd:" + ending);
        {
            recordFileList.add(new RecordFile(did, filename, filesize, recordcount, allpage, nowpage, pagerecord, ending));
            if (ending == 1) {
                if (!mPlaying) {
                    if (filename != null) {
                        // 按照时间排序降序
                        Collections.sort(recordFileList, new Comparator<RecordFile>() {
                            @Override
                            public int compare(RecordFile a, RecordFile b) {
                                return b.filename.compareTo(a.filename);
                            }

                        });
                        // Walks from newest to oldest and plays the first whose stamp is not later
                        // than _time. For example, with stamps ending 140000, 130000 and 120000
                        // and _time ending 133000, 140000 is skipped and 130000 played. If none
                        // qualifies, nothing starts and the loading view stays.
                        for(RecordFile rf : recordFileList) {

                            String filename0 = rf.filename;

                            if(filename0 == null) {
                                continue;
                            }

                            // Each non-null filename must have at least 14 characters here, or
                            // substring throws.
                            String datetime = filename0.substring(0, 14);
                            if(datetime.compareTo(_time) <= 0) {
                                processRecordFile(rf);
                                break;
                            } else {
                                lastCheckDatetime = datetime;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Grows across result callbacks and is cleared only in onDestroy.
     */
    private final List<RecordFile> recordFileList = new ArrayList<RecordFile>();

    /**
     * One search result as reported by the native callback; only filename and size are read by the
     * selection and playback code.
     */
    private class RecordFile {
        String did;
        String filename;
        int size;
        int recordcount;
        int pagecount;
        int pageindex;
        int pagesize;
        int bEnd;

        RecordFile(String did, String filename, int size, int recordcount,
                   int pagecount, int pageindex, int pagesize, int bEnd) {
            this.did = did;
            this.filename = filename;
            this.size = size;
            this.recordcount = recordcount;
            this.pagecount = pagecount;
            this.pageindex = pageindex;
            this.pagesize = pagesize;
            this.bEnd = bEnd;
        }
    }

    /**
     * mPlaying is set before the delayed start, so later search results or repeated calls cannot
     * start a second playback.
     */
    private void processRecordFile(RecordFile rf) {

        if (!mPlaying) {
            mFileTime = rf.filename.substring(0, 14);
            try {
                // A stamp that fails to parse is printed and the file is skipped without setting
                // mPlaying.
                long mFileTimeLong = mDateFormat.parse(mFileTime).getTime();
                if (!mPlaying) { //收到录像文件后开始播放
                    mPlaying = true;
                    Log.d("PLAYING",rf.filename);
                    _fileName = rf.filename;
                    _fileSize = rf.size;
                    long endTimeLong = mDateFormat.parse(_time).getTime();
                    // StartPlayBack runs 200 ms later on the handler, after the labels are filled,
                    // with offset 0 and the size from the search result.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startTimeInt = (int)(mFileTimeLong / 1000);
                            // Both values are epoch seconds cast to int; endTimeInt is one second
                            // before the requested time, so a requested stamp at epoch second 1000
                            // gives 999.
                            endTimeInt = (int)(endTimeLong / 1000 - 1);
                            String showTime = getShowTime(mFileTime);  //去掉年月日
                            position_time_tv.setText(showTime);
                            current_time_tv.setText(showTime);
                            String intTime = intToTime(endTimeInt);    //int转换一下时间格式
                            all_time_tv.setText(intTime);
                            video_time_tv.setText(intTime);

                            try {
                                Log.d("PLAYING",_fileName);
                                NativeCaller.StartPlayBack(_deviceID, _fileName, 0, _fileSize, mCacheDir, mPhoneSDK, mIsHD);
                            } catch (Exception e) {
                                Log(e.toString());
                            }
                        }
                    }, 200);
                    // Sent right away, so the video area and seek bar appear before the first
                    // frame.
                    Message msg = mHandler.obtainMessage();
                    msg.what = FIND_VIDEO;
                    mHandler.sendMessage(msg);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Takes characters 8 to 13 of a yyyyMMddHHmmss stamp, so a stamp ending in 123045 gives
     * 12:30:45; the input needs at least 14 characters.
     */
    private String getShowTime(String str) {
        String strHour = str.substring(8, 10);
        String strMin = str.substring(10, 12);
        String strSec = str.substring(12, 14);
        String showTime = strHour + ":" + strMin + ":" + strSec;
        return showTime;
    }

    /**
     * Seconds are widened to milliseconds with 1000L before multiplying so large values do not
     * overflow int, then formatted as HH:mm:ss in the device's default time zone.
     */
    private String intToTime(int TimeInt) {
        Date date = new Date(TimeInt * 1000L);
        String TimeString = showTimeFormat.format(date);
        return TimeString;
    }

    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        return super.moveDatabaseFrom(sourceContext, name);
    }


    @Override
    public void CameraStatus(String s, int i) {
        Log.e("CameraStatus", s + i);
    }

    @Override
    public void callBackUserParams(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        Log.e("callBackUserParams", s + s1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mSliding) {
            int seekTime = (endTimeInt - startTimeInt) * progress / MAX_PROGRESS;
            int targetTime = startTimeInt + seekTime;
            //定时时间转为"19:35:28"这种显示
            String targetTimeString = intToTime(targetTime);
            Log.d("PlayBackActivity", "onProgressChanged progress=" + progress + ", seekTime=" + seekTime + ", targetTime="
                    + targetTime);
            position_time_tv.setText(targetTimeString);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting mSliding stops frame updates from moving the thumb or label while the user
        // drags.
        mSliding = true;
        seek_time_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();//0-10000
        // fPos divides the 0–10000 progress by the cached fraction, then by MAX_PROGRESS. For
        // example, progress 5000 with mCachePOS 0.5 gives 1.0. If mCachePOS is still 0, no seek
        // is sent.
        if (mCachePOS > 0) {
            float fPos = (progress / mCachePOS / MAX_PROGRESS);
            Log.d("PlayBackActivity", "onStopTrackingTouch progress=" + progress + ", newPos=" + fPos + ", cachePOS=" + mCachePOS);
            // The value returned by PlayBackMovePos is passed on unchanged to SetPlayBackPos.
            long newTime = NativeCaller.PlayBackMovePos(_deviceID, fPos);
            Log.d("PlayBackActivity", "onStopTrackingTouch time=" + newTime);
            NativeCaller.SetPlayBackPos(_deviceID, newTime);
        }
        //延迟几秒再隐藏
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing mSliding only after the delay means frame updates still leave the thumb
                // and position label alone for those 2000 ms.
                mSliding = false;
                seek_time_ll.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }



    /**
     * The service is started and this activity registered for its three callback interfaces before
     * Init and before the connect thread runs.
     */
    public void start() {
        //启动后台服务
        Intent bsIntent = new Intent();
        bsIntent.setClass(this, BridgeService.class);
        startService(bsIntent);

        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");

        BridgeService.setIpcamClientInterface(this);
        BridgeService.setPlayBackTFInterface(this);
        BridgeService.setPlayBackInterface(this);

        NativeCaller.Init();

        // Connecting runs on a worker thread after a 300 ms pause; an exception there is only
        // logged and no status message is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Thread.sleep(300);
                    // Ids that VuidUtils recognises use StartVUID; a return of -2 becomes a
                    // type-7, param -2 message so the handler shows the invalid-id text.
                    if (VuidUtils.isVuid(_deviceID)) {
                        if (NativeCaller.StartVUID("0", _devicePass, 1, "", "", 0, _deviceID, 0L) == -2) {
                            Bundle bd = new Bundle();
                            Message msg = mHandler.obtainMessage();
                            msg.what = 7;
                            bd.putInt("msgparam", -2);
                            bd.putString("did", _deviceID);
                            msg.setData(bd);
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // Otherwise the lowercased id prefix selects the server constant passed to
                        // StartPPPPExt; ids matching none of the prefixes use plain StartPPPP.
                        if (_deviceID.toLowerCase().startsWith("vsta")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTA_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstd")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTD_SERVER,
                                    1);
                        } else if (_deviceID.toLowerCase().startsWith("vste")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTE_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstf")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTF_SERVER,
                                    1);
                        } else if (_deviceID.toLowerCase().startsWith("vstb")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTB_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstc")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTC_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstg")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTG_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("pisr")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.PISR_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vsth")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTH_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstj")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTH_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstk")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTK_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstm")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTM_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstn")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTN_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstl")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTL_SERVER,
                                    0);
                        } else if (_deviceID.toLowerCase().startsWith("vstp")) {
                            NativeCaller.StartPPPPExt(_deviceID, _deviceName, _devicePass, 1, "", NativeCaller.VSTP_SERVER,
                                    0);
                        } else {
                            NativeCaller.StartPPPP(_deviceID, _deviceName, _devicePass, 1, "", 0);

                        }
                    }
                } catch (Exception e) {
                    Log(e.toString());
                }
            }
        }).start();

    }

    private boolean mStopped = false;

    /**
     * Tears down in order: the playback, then the connection, then the native layer, then the
     * service. Any exception is logged, and the remaining steps are skipped.
     */
    public void stop() {
        // mStopped is set once and never cleared, so the teardown runs at most once per activity
        // instance, whichever of the back button, back key or onDestroy calls first.
        if (mStopped) {
            return;
        }
        mStopped = true;
        try {
            NativeCaller.StopPlayBack(_deviceID);
            NativeCaller.StopPPPP(_deviceID);
            NativeCaller.Free();
            Intent bsIntent = new Intent();
            bsIntent.setClass(this, BridgeService.class);
            stopService(bsIntent);
        } catch (Exception e) {
            Log(e.toString());
        }
    }

}
