/*
 * Shows one day of playback recordings for a camera channel on a time ruler and passes the user's
 * picks on to the host activity. The day's record list comes from BackPlayPresenter, from the
 * device (local) or from the cloud depending on the checked radio button. The presenter answers
 * through the BackPlayView callbacks, which clip each record to the day and draw it on the ruler.
 * Picking a time, skipping by seconds or changing the day sends the cached list back to the
 * presenter, and the record it matches goes to OnBackPlayFileSelected. When the camera carries a
 * ticket, the order details replace the day selector, and a sort-order log can be fetched and
 * shown in a dialog through EventBus.
 */
package com.hikvision.cloud.ui.activity.backplay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.Cameras;
import cn.valririo.myshopv3.camera.bean.SortOrder;
import cn.valririo.myshopv3.camera.bean.SortOrderEvent;
import cn.valririo.myshopv3.camera.bean.SortOrderLog;
import cn.valririo.myshopv3.camera.bean.TicketItems;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.hikvision.cloud.base.BaseFragment;
import com.hikvision.cloud.mvp.presenter.BackPlayPresenter;
import com.hikvision.cloud.mvp.view.BackPlayView;
import com.hikvision.cloud.ui.widget.MyRadioButton;
import com.hikvision.cloud.ui.widget.TripleDaySelectPopupWindow;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerPickView;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerView;
import com.hikvision.cloud.util.DisplayUtils;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackPlayFragment extends BaseFragment implements TimeRulerPickView.TimeRulerPickViewListener, BackPlayView, View.OnClickListener, CalendarView.OnDateChangeListener {
    /**
     * Argument bundle keys used by newInstance.
     */
    private static final String DEVICE_SERIAL_KEY = "DEVICE_SERIAL";
    private static final String CHANNEL_NO_KEY = "CHANNEL_NO";
    private static final String DATE_KEY = "DATE";


    private FrameLayout timeRulerPickContainer;
    private TimeRulerPickView timeRulerPickView;
    public TimeRulerView mTimeRulerView;
    public View mViewTop;
    private RadioGroup typeGroup;
    private MyRadioButton localBackButton;
    private MyRadioButton cloudBackButton;
    private ImageView nextMonthView;
    private ImageView beforeMonthView;
    private TextView yearMonthView;
    private CalendarView calendarView;


    private ImageView showPickButton;
    private TextView downloadView;
    public View day_select_ll;
    private TextView dayView;
    private ImageView dayArrowView;
    private View daySelectView;


    private TextView forwardDayView;
    private TextView backDayView;


    public LinearLayout record_ctr;
    public View line1;
    private FrameLayout scaleView;

    public ImageView record_back_5s;
    public ImageView record_forward_5s;
    public ImageView record_back_10s;
    public ImageView record_forward_10s;

    public LinearLayout about_ticket_ll;
    private TextView ticketNoView;
    private TextView copyView;
    private TextView timeView;
    private TextView logView;
    private TextView showView;
    private TextView phoneView;
    private LinearLayout ticketContainer;
    private LinearLayout emptyEndView;
    private ScrollView ticketScrollView;

    private TextView originAmountView;
    private TextView discountAmountView;
    private LinearLayout discountAmountContainer;
    private TextView countView;
    private TextView totalAmountView;
    private FrameLayout timeLineView;



    private String deviceSerial;
    private int channelNo;
    private Cameras cameras;
    private SortOrder sortOrder;
    private String devicePass;
    /**
     * Epoch milliseconds of the ticket time, parsed by update(); 0 means there is no ticket time
     * and loads start from the ruler or from time 0.
     */
    public long mDate = 0;
    /**
     * The day whose records are shown and requested; buildDayRange turns it into the query window,
     * and the day label is formatted from it.
     */
    private Date currentDate;


    /**
     * Host activity, set in onAttach only if it implements OnBackPlayFileSelected; selection
     * results, loading state and day changes are reported through it.
     */
    OnBackPlayFileSelected callback;



    private BackPlayPresenter presenter;

    /**
     * Last record lists from the presenter for the shown day; null until a load succeeds, and
     * reset to null on a day change or invalidateBackPlayQueries so stale records are never
     * matched.
     */
    List<EZDeviceRecordFile> ezDeviceRecordFiles;
    List<EZCloudRecordFile> ezCloudRecordFiles;

    /**
     * Packs serial, channel and start time into the fragment's argument bundle under the keys
     * above.
     */
    public static BackPlayFragment newInstance(String devicsSerial, int channelNo, long date) {
        Bundle args = new Bundle();
        args.putString(DEVICE_SERIAL_KEY, devicsSerial);
        args.putInt(CHANNEL_NO_KEY, channelNo);
        args.putLong(DATE_KEY, date);
        BackPlayFragment fragment = new BackPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_back_play;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new BackPlayPresenter();
        presenter.setView(this);
        currentDate = new Date();
        update();
        // With a ticket time, both the calendar widget and currentDate jump to that day; otherwise
        // currentDate stays at the moment of creation.
        if (mDate != 0) {
            calendarView.setDate(mDate);
            currentDate.setTime(mDate);
        }
        String day = format.format(currentDate);
        dayView.setText(day);
        // Only local records are loaded at start, whichever radio button is checked; no serial
        // means no request.
        if (deviceSerial != null) {
            presenter.getLocalBackFile(mDate, deviceSerial, channelNo, buildDayRange(currentDate));
        }
    }

    // 根据天来构建开始和结束
    private Calendar[] buildDayRange(Date currentDate) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(currentDate);
        end.setTime(currentDate);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return new Calendar[]{start, end};
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice, which could happen if the views are built again while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mViewTop = findViewById(R.id.view_top);
        typeGroup = findViewById(R.id.groupbox);
        localBackButton = findViewById(R.id.local_back);
        cloudBackButton = findViewById(R.id.cloud_back);

        timeRulerPickContainer = findViewById(R.id.fl_timerulerpick);
        timeRulerPickView = findViewById(R.id.timeRulerPickView);
        mTimeRulerView = findViewById(R.id.timeRulerView);

        showPickButton = findViewById(R.id.iv_showpick);
        nextMonthView = findViewById(R.id.next_month);
        beforeMonthView = findViewById(R.id.before_month);
        yearMonthView = findViewById(R.id.calendar_year_month);
        calendarView = findViewById(R.id.system_calendarView);
        downloadView = findViewById(R.id.record_download_tv);
        record_back_10s = findViewById(R.id.record_back_10s);
        record_back_5s = findViewById(R.id.record_back_5s);
        record_forward_5s = findViewById(R.id.record_forward_5s);
        record_forward_10s = findViewById(R.id.record_forward_10s);

        forwardDayView = findViewById(R.id.record_forward_day);
        backDayView = findViewById(R.id.record_back_day);
        dayView = findViewById(R.id.record_day);
        dayArrowView = findViewById(R.id.record_day_arrow_down);
        daySelectView = findViewById(R.id.day_select);


        about_ticket_ll = findViewById(R.id.about_ticket_ll);
        day_select_ll = findViewById(R.id.day_select_ll);
        ticketNoView = findViewById(R.id.ticket_no_tv);
        copyView = findViewById(R.id.copy_tv);
        timeView = findViewById(R.id.time_tv);
        logView = findViewById(R.id.log_tv);
        showView = findViewById(R.id.show_tv);
        phoneView = findViewById(R.id.phone_tv);
        ticketContainer = findViewById(R.id.ticket_ll);
        emptyEndView = findViewById(R.id.empty_end);
        ticketScrollView = findViewById(R.id.ticket_sv);
        originAmountView = findViewById(R.id.origin_amount_tv);
        discountAmountView = findViewById(R.id.discount_amount_tv);
        discountAmountContainer = findViewById(R.id.discount_amount_ll);
        countView = findViewById(R.id.count_tv);
        totalAmountView = findViewById(R.id.total_amount_tv);
        timeLineView = findViewById(R.id.timeLine);
        record_ctr = findViewById(R.id.record_ctr);
        line1 = findViewById(R.id.line1);
        scaleView = findViewById(R.id.scale_fl);
        copyView.setOnClickListener(new View.OnClickListener() {
            // Copies the ticket serial number, or an empty string when there is no ticket, to the
            // clipboard.
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", cameras != null && cameras.getTicket() != null ? cameras.getTicket().getSn() : "");
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                toast("已复制到剪切板");
            }
        });
    }

    /**
     * Shared yyyy-MM-dd formatter for the day label; SimpleDateFormat is not thread-safe, so it is
     * only used here on the UI thread.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Tells the presenter to drop pending queries and forgets both cached lists. Until a new list
     * arrives, ruler picks do nothing and the skip buttons only show the failure toast.
     */
    public void invalidateBackPlayQueries() {
        if (presenter != null) {
            presenter.invalidateQueries();
        }
        ezDeviceRecordFiles = null;
        ezCloudRecordFiles = null;
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        calendarView.setOnDateChangeListener(this);
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> onRecordTypeChanged(group, checkedId));
        timeRulerPickView.setTimeRulerPickViewListener(this);
        mTimeRulerView.setOnChooseTimeListener(calendar -> onTimeChosen(calendar));
        showPickButton.setOnClickListener(view -> toggleTimeRulerPick(view));
        // Tapping outside the scale picker closes it.
        timeRulerPickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRulerPickContainer.setVisibility(View.GONE);
            }
        });
        downloadView.setOnClickListener(view -> openRecordFileList(view));
        // Each skip button asks for the record at the ruler's current time shifted by 10 or 5
        // seconds in milliseconds; e.g. at 10:00:03, back 10s queries 09:59:53. Skipping always
        // works on local records, even in cloud mode.
        record_back_10s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryLocalBackFile(mTimeRulerView.getCurrentTime() - 10 * 1000);
            }
        });

        record_back_5s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryLocalBackFile(mTimeRulerView.getCurrentTime() - 5 * 1000);
            }
        });

        record_forward_5s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryLocalBackFile(mTimeRulerView.getCurrentTime() + 5 * 1000);
            }
        });

        record_forward_10s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryLocalBackFile(mTimeRulerView.getCurrentTime() + 10 * 1000);
            }
        });
        dayView.setOnClickListener(this);
        dayArrowView.setOnClickListener(this);
        forwardDayView.setOnClickListener(this);
        backDayView.setOnClickListener(this);
    }

    /**
     * Matches a chosen ruler time against the cached list of the checked type. If that list has
     * not loaded yet, the pick is ignored without any message.
     */
    private void onTimeChosen(Calendar calendar) {
        if (localBackButton.isChecked()) {
            if (ezDeviceRecordFiles != null) {
                presenter.queryLocalBackFile(calendar.getTimeInMillis(), ezDeviceRecordFiles);
            }
        } else {
            if (ezCloudRecordFiles != null) {
                presenter.queryCloudBackFile(calendar.getTimeInMillis(), ezCloudRecordFiles);
            }
        }
    }

    /**
     * Switching between local and cloud reloads today's records (new Date()), not currentDate,
     * with 0 as the start time.
     */
    private void onRecordTypeChanged(RadioGroup group, int checkedId) {
        if (localBackButton.isChecked()) {
            // 本地回放
            presenter.getLocalBackFile(0, deviceSerial, channelNo, buildDayRange(new Date()));
        } else {
            presenter.getCloudBackFile(0, deviceSerial, channelNo, buildDayRange(new Date()));
        }
    }


    private void toggleTimeRulerPick(View view) {
        timeRulerPickContainer.setVisibility(timeRulerPickContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    @Override
    public void getLocalBackSuccess(Calendar[] days, List<EZDeviceRecordFile> array) {
        ezDeviceRecordFiles = array;
        if (callback != null) {
            callback.onLocalBackFileListChanged(array);
        }
        ArrayList<TimeRulerView.TimeInfo> timeInfoList = new ArrayList<TimeRulerView.TimeInfo>();
        for (EZDeviceRecordFile record : array) {
            if (record.getStartTime().getTimeInMillis() < days[0].getTimeInMillis()) {
                record.setStartTime(days[0]);
            }
            if (record.getStopTime().getTimeInMillis() > days[1].getTimeInMillis()) {
                record.setStopTime(days[1]);
            }
            TimeRulerView.TimeInfo recordTimeInfo = new TimeRulerView.TimeInfo(record.getStartTime(), record.getStopTime());
            timeInfoList.add(recordTimeInfo);
        }
        mTimeRulerView.setTimeInfos(timeInfoList);
        mTimeRulerView.invalidate();
    }

    @Override
    public void getCloudBackSuccess(Calendar[] days, List<EZCloudRecordFile> files) {
        ezCloudRecordFiles = files;
        ArrayList<TimeRulerView.TimeInfo> timeInfoList = new ArrayList<TimeRulerView.TimeInfo>();
        for (EZCloudRecordFile record : files) {
            if (record.getStartTime().getTimeInMillis() < days[0].getTimeInMillis()) {
                record.setStartTime(days[0]);
            }
            if (record.getStopTime().getTimeInMillis() > days[1].getTimeInMillis()) {
                record.setStopTime(days[1]);
            }
            TimeRulerView.TimeInfo recordTimeInfo = new TimeRulerView.TimeInfo(record.getStartTime(), record.getStopTime());
            timeInfoList.add(recordTimeInfo);
        }
        mTimeRulerView.setTimeInfos(timeInfoList);
        mTimeRulerView.invalidate();
    }


    @Override
    public void error(String msg, String retry) {
        if (callback != null) {
            callback.onSelectNon();
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is day of month; the month value is passed back unchanged, so it stays
        // zero-based.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 1);
        mTimeRulerView.setTime(calendar);
        mTimeRulerView.setTimeInfos(null);
        mTimeRulerView.invalidate();
        toast(msg);
    }

    @Override
    public void queryCloudBackSuccess(boolean isStart, EZCloudRecordFile record) {
        if (record == null) {
            if (callback != null) {
                callback.onSelectNon();
            }
            return;
        }
        if (isStart) {
            mTimeRulerView.setTime(record.getStartTime());
            mTimeRulerView.invalidate();
        }
        if (callback != null) {
            callback.onCloudBackFileSelected(ezCloudRecordFiles, record);
        }
    }

    @Override
    public void queryLocalBackSuccess(boolean isStart, EZDeviceRecordFile record) {
        if (record == null) {
            if (callback != null) {
                callback.onSelectNon();
            }
            return;
        }
        if (isStart) {
            mTimeRulerView.setTime(record.getStartTime());
            mTimeRulerView.invalidate();
        }
        if (callback != null) {
            callback.onLocalBackFileSelected(ezDeviceRecordFiles, record);
        }
    }

    /**
     * Public entry used by the skip buttons; with no cached local list it shows "获取记录失败" instead
     * of querying.
     */
    public void queryLocalBackFile(long time) {
        if (ezDeviceRecordFiles == null || ezDeviceRecordFiles.isEmpty()) {
            toast("获取记录失败");
        } else {
            presenter.queryLocalBackFile(time, ezDeviceRecordFiles);
        }
    }

    /**
     * The label is set from currentDate, so it always names the day whose records were requested.
     */
    @Override
    public void queryNull(String msg) {
        if (callback != null) {
            callback.onSelectNon();
        }

        if (currentDate != null) {
            dayView.setText(format.format(currentDate));
        }
        toast(msg);
    }

    /**
     * Reloads local records for currentDate once attached. The first argument is the ticket time
     * if set, otherwise the ruler's current time. Calls before attachment are dropped.
     */
    public void getDeviceInfo() {
        if (isAdded()) {
            presenter.getLocalBackFile(mDate == 0 ? mTimeRulerView.getCurrentTime() : mDate, deviceSerial, channelNo, buildDayRange(currentDate));
        }

    }

    /**
     * month is zero-based, as from CalendarView and Calendar.MONTH. The day keeps the current time
     * of day, so today is accepted but any later day is refused with a toast, leaving state and
     * label unchanged.
     */
    public void selectedDayChange(boolean checkType, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            toast("大于当前日期，无回放记录");
            return;
        } else {
            // currentDate is changed in place, not replaced, so every holder of this Date sees the
            // new day.
            currentDate.setTime(calendar.getTimeInMillis());
            if (callback != null) {
                callback.onSelectOtherDay(checkType, year, month, dayOfMonth);
            }
            if (mTimeRulerView != null) {
                mTimeRulerView.reset();
            }
            // The cached list of the checked type is cleared before reloading, so picks made while
            // the load runs are ignored rather than matched against the old day.
            if (localBackButton.isChecked()) {
                ezDeviceRecordFiles = null;
                presenter.getLocalBackFile(0, deviceSerial, channelNo, buildDayRange(currentDate));
            } else {
                ezCloudRecordFiles = null;
                presenter.getCloudBackFile(0, deviceSerial, channelNo, buildDayRange(currentDate));
            }
        }
        String day = format.format(currentDate);
        dayView.setText(day);
    }


    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        selectedDayChange(false, year, month, dayOfMonth);
    }


    public Cameras getCameras() {
        return cameras;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public String getDevicePass() {
        return devicePass;
    }

    public int getChannelNo() {
        return channelNo;
    }


    public void setCameras(Cameras cameras) {
        this.cameras = cameras;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDevicePass(String devicePass) {
        this.devicePass = devicePass;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_day:
            case R.id.record_day_arrow_down:
                // The popup opens at the ruler's current day, and its choice comes back through
                // onSelectedDayChange.
                new TripleDaySelectPopupWindow(getActivity(), this::onSelectedDayChange, mTimeRulerView.getCalendar().getTimeInMillis()).show();

                break;
            case R.id.record_forward_day:
                shiftDay(1);
                break;
            case R.id.record_back_day:
                shiftDay(-1);
                break;
        }
    }

    /**
     * Steps the shown day by offset days and reloads records of the checked type. A lenient Calendar
     * rolls past year ends: day 1 with offset -1 becomes the last day of the year before.
     */
    private void shiftDay(int offset) {
        // Without currentDate the step starts from now. The forward step from today lands on
        // tomorrow at the current time, which is in the future, so it is refused.
        Calendar calendar = Calendar.getInstance();
        if (currentDate != null) {
            calendar.setTime(currentDate);
        }
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + offset);
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            toast("大于当前日期，无回放记录");
        } else {
            // Unlike selectedDayChange, currentDate is replaced by a new Date object here.
            currentDate = calendar.getTime();
            if (callback != null) {
                // Calendar.DATE is day of month and Calendar.MONTH is zero-based, matching what
                // selectedDayChange passes.
                callback.onSelectOtherDay(false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            }
            if (mTimeRulerView != null) {
                mTimeRulerView.reset();
            }
            if (localBackButton.isChecked()) {
                ezDeviceRecordFiles = null;
                presenter.getLocalBackFile(0, deviceSerial, channelNo, buildDayRange(currentDate));
            } else {
                ezCloudRecordFiles = null;
                presenter.getCloudBackFile(0, deviceSerial, channelNo, buildDayRange(currentDate));
            }
            String day = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
            dayView.setText(day);
        }
    }

    /**
     * Fills the ticket panel from cameras. Without a ticket it shows the day selector and a 30dp
     * ruler margin. Called from initData before the first load because it may set mDate.
     */
    public void update() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (cameras != null && cameras.getTicket() != null) {
            String ticketTime = cameras.getTicket().getTicketDateTime();
            if (!TextUtils.isEmpty(ticketTime)) {
                try {
                    // The ticket time must match yyyy-MM-dd HH:mm:ss. If parsing fails, mDate
                    // keeps its previous value.
                    mDate = sdf.parse(ticketTime).getTime();
                } catch (ParseException e) {
                }
            }

            // Old item rows are removed first so repeated calls do not stack rows. If the ticket
            // has no item list, the panel contents stay empty and panel visibility is left
            // unchanged.
            ticketContainer.removeAllViews();
            if (cameras.getTicket().getTicketItems() != null) {
                ticketNoView.setText(ticketNoView.getContext().getString(R.string.order_sn, cameras.getTicket().getSn()));
                timeView.setText(timeView.getContext().getString(R.string.order_time, cameras.getTicket().getTicketDateTime()));
                countView.setText(String.valueOf(cameras.getTicket().getTotoalProductNum()));
                originAmountView.setText("￥" + cameras.getTicket().getTotalOriginalPrice());
                // A discount of zero or less hides the discount row; its text is still set.
                if (cameras.getTicket().getDiscountedAmount().compareTo(BigDecimal.ZERO) <= 0) {
                    discountAmountContainer.setVisibility(View.GONE);
                } else {
                    discountAmountContainer.setVisibility(View.VISIBLE);
                }
                discountAmountView.setText("-￥" + cameras.getTicket().getDiscountedAmount());
                totalAmountView.setText("￥" + cameras.getTicket().getTotalAmount());
                about_ticket_ll.setVisibility(View.VISIBLE);
                // With ticket items shown, the day selector is hidden, so day changes then come
                // only from the ruler and popup paths.
                day_select_ll.setVisibility(View.GONE);
                SortOrder sortOrder = getSortOrder();
                if (sortOrder != null) {
                    logView.setVisibility(View.VISIBLE);
                    showView.setVisibility(View.VISIBLE);
                    // Sends GET_SORT_ORDER_LOG with the sort order uid to the React Native side
                    // through MyNativeModule. onLogResult shows the log when a SortOrderEvent is
                    // posted on EventBus.
                    showView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WritableMap data = Arguments.createMap();
                            data.putString("uid", sortOrder.getUid() + "");
                            MyNativeModule.mySendEvent("GET_SORT_ORDER_LOG", data);
                        }
                    });
                } else {
                    logView.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
                // Tightens the ruler's top margin to 2dp while the ticket panel is shown, against
                // 30dp with the day selector.
                layoutParams.topMargin = DisplayUtils.dp2px(getActivity(), 2);
                for (TicketItems ticketItems : cameras.getTicket().getTicketItems()) {
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_ticket_item, ticketContainer, false);
                    TextView name_tv = itemView.findViewById(R.id.name_tv);
                    TextView code_tv = itemView.findViewById(R.id.code_tv);
                    TextView price_tv = itemView.findViewById(R.id.price_tv);
                    TextView count_tv = itemView.findViewById(R.id.count_tv);
                    ImageView productView = itemView.findViewById(R.id.product_iv);
                    name_tv.setText(ticketItems.getName());
                    code_tv.setText(ticketItems.getProductBarcode());
                    price_tv.setText("￥" + ticketItems.getSellPrice());
                    count_tv.setText("x" + ticketItems.getQuantity());
                    // Product images are cached on disk for both source and decoded forms, with a
                    // gray placeholder while loading.
                    Glide.with(this).load(ticketItems.getProductImageUrl()).diskCacheStrategy(DiskCacheStrategy
                            .ALL)
                            .placeholder(R.drawable.gray_round_shape_placeholder)
                            .into(productView);
                    ticketContainer.addView(itemView);
                }
            }
        } else {
            about_ticket_ll.setVisibility(View.GONE);
            day_select_ll.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dp2px(getActivity(), 30);
        }
    }

    @Override
    public void showLoading() {
        callback.showLoading();
    }

    @Override
    public void hideLoading() {
        callback.hidLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callback stays null when the host does not implement the interface; most callback uses
        // check for this.
        if (getActivity() instanceof OnBackPlayFileSelected) {
            callback = (OnBackPlayFileSelected) getActivity();
        }
    }


    @Override
    public void totalTimePerCellChanged(int totalTimePerCell) {
        mTimeRulerView.setTotalCellNum(totalTimePerCell);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        EventBus.getDefault().unregister(this);
    }


    private void openRecordFileList(View v) {
        // Local downloads require a BackPlayActivity host whose device info reports SD record
        // download support; cloud mode skips this check.
        if (localBackButton.isChecked()) {
            EZDeviceInfo deviceInfo = ((BackPlayActivity) getActivity()).getEZDeviceInfo();
            if (deviceInfo == null || !deviceInfo.isSupportSDRecordDownload()) {
                toast("该设备不支持本地录像片段下载");
                return;
            }
        }
        Intent intent = new Intent(getActivity(), BackRecordFileListActivity.class);
        RecordFileInfo recordFileInfo = new RecordFileInfo();
        recordFileInfo.setDeviceRecord(localBackButton.isChecked());
        recordFileInfo.setDeviceRecordFiles(ezDeviceRecordFiles);
        recordFileInfo.setCloudRecordFiles(ezCloudRecordFiles);
        // The sticky post keeps RecordFileInfo in EventBus, so the list activity can still receive
        // it when it registers after starting. Both lists are sent, with the flag telling which
        // one applies.
        EventBus.getDefault().postSticky(recordFileInfo);
        startActivity(intent);
    }


    @Override
    public void requsetLoyout() {
        super.requsetLoyout();
    }

    public void setTimeRulerViewEnabled(boolean enabled) {
        if (mTimeRulerView != null) {
            mTimeRulerView.setEnabled(enabled);
        }
    }

    /**
     * Playback position updates are skipped while the user drags the ruler, so they do not fight
     * the drag.
     */
    public void setRulerTime(Calendar calendar) {
        if (!mTimeRulerView.isMoving()) {
            mTimeRulerView.setTime(calendar);
            mTimeRulerView.invalidate();
        }
    }


    @Subscribe
    public void onLogResult(SortOrderEvent sortOrderEvent) {
        mTimeRulerView.post(new Runnable() {
            @Override
            public void run() {
                showSortOrderDialog(sortOrderEvent);
            }
        });

    }

    private void showSortOrderDialog(SortOrderEvent sortOrderEvent) {
        // The event can arrive after the fragment has left its activity; both checks avoid showing
        // a dialog without a host.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        String data = sortOrderEvent.getJson();
        // The event carries JSON that Gson maps to SortOrderLog; a null result or missing list
        // shows no dialog.
        SortOrderLog logResult = new Gson().fromJson(data, SortOrderLog.class);
        if (logResult != null && logResult.getList() != null) {
            SortOrderDialog dialog = new SortOrderDialog(logResult.getList());
            dialog.show(getActivity());
            // Picking a log entry asks the BackPlayActivity host to play back from that entry's
            // time.
            dialog.setOnDutyLogItemClick(new SortOrderDialog.OnDutyLogItemClick() {
                @Override
                public void onItemClick(long videoDate) {
                    ((BackPlayActivity) getActivity()).backPlay(videoDate, null, null);
                }
            });
        }
    }
}
