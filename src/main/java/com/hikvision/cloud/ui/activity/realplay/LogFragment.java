/*
 * Shows one day of duty logs as a list of inflated rows, with a strip of filter chips and a day
 * picker above it. Startup, a chip tap and a picked day each clear the rows and call fetchLogs,
 * which sends a request event with a WritableMap through MyNativeModule. Answers arrive as
 * EventBus LogEvents, are moved to the UI thread and are parsed by handleLogEvent. Each full page
 * of 50 asks for the next page at once, keyed by the time of its last row, until a short page ends
 * the chain. startDay, nextDay, currentLogFilter and the cursor in index are the query state these
 * steps share.
 */
package com.hikvision.cloud.ui.activity.realplay;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.myshopv3.MyNative.MyNativeModule;
import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.Cameras;
import cn.valririo.myshopv3.camera.bean.DutyLog;
import cn.valririo.myshopv3.camera.bean.LogEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.hikvision.cloud.base.BaseFragment;
import com.hikvision.cloud.ui.widget.MyScrollView;
import com.hikvision.cloud.ui.widget.TripleDaySelectPopupWindow;
import com.hikvision.cloud.ui.widget.WaitDialog;
import com.hikvision.cloud.util.DisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * setCameras must be called before initViews, because the filter chips are built from the cameras'
 * notification log filters only at that point; with no filters, requests carry no type or action.
 */
public class LogFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Check progress values read by buildOrderLogView; the same three values also select the
     * confirm-state text there.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_CHECKED = 2;
    private static final int STATE_ERROR = 3;
    public LinearLayout log_ll;
    /**
     * Chip whose params add type and action to each request; it stays null when cameras had no
     * filters.
     */
    Cameras.LogFilter currentLogFilter;
    public MyScrollView log_sv;
    /**
     * Every log loaded for the current day and filter, in arrival order; it is cleared whenever a
     * new query starts.
     */
    List<DutyLog> list = new ArrayList<>();
    /**
     * Upper bound of the query: the date after startDay, in yyyy-MM-dd form, so the pair spans one
     * day.
     */
    String nextDay;
    OnDutyLogItemClick onDutyLogItemClick;
    String startDay;
    private LinearLayout navLayout;
    private HorizontalScrollView horizontalScroll;
    private View chooseDayArrow;
    private TextView chooseDayText;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateFormat;
    private Cameras cameras;
    private LinearLayout filterLayout;
    /**
     * Paging cursor: empty for a first page, then the time string of the last row shown, or "end"
     * once a page came back short.
     */
    String index = "";
    /**
     * Whether a page request awaits its answer, and how many answers still due belong to queries
     * that a new filter or day replaced. Answers come in the order asked, so those are dropped.
     */
    private boolean awaitingPage;
    private int staleAnswers;
    private WaitDialog waitDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_log;
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both formats use the default locale and time zone; dateFormat also turns picked days
        // into the query bounds.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        navLayout = findViewById(R.id.log_nav);
        log_ll = findViewById(R.id.log_ll);
        horizontalScroll = findViewById(R.id.hs);
        filterLayout = findViewById(R.id.hs_ll);
        chooseDayArrow = findViewById(R.id.choose_day_arrow_down);
        chooseDayText = findViewById(R.id.choose_day_tv);
        log_sv = findViewById(R.id.log_sv);
        chooseDayArrow.setOnClickListener(this);
        chooseDayText.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Date date = new Date();
        //初始时间为今天
        startDay = dateFormat.format(date);
        // Adding 24 h to now and formatting gives tomorrow's date as the end of the range.
        date.setTime(date.getTime() + 1000 * 60 * 60 * 24);
        nextDay = dateFormat.format(date);
        chooseDayText.setText(startDay);
        // Chips are built only when cameras was set beforehand with at least one filter, and the
        // first filter starts selected.
        if (cameras != null && cameras.getNotificationLogFilters() != null && cameras.getNotificationLogFilters().size() > 0) {

            currentLogFilter = cameras.getNotificationLogFilters().get(0);
            currentLogFilter.setSelected(true);
            for (Cameras.LogFilter nf : cameras.getNotificationLogFilters()) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hs_log_item, filterLayout, false);
                TextView typeName = v.findViewById(R.id.type_name);
                v.setActivated(nf.isSelected());
                typeName.setActivated(nf.isSelected());
                typeName.setText(nf.getLabel());
                v.setTag(nf);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the activated look and the selected flag on every chip before
                        // marking the tapped one, so exactly one filter is selected.
                        for (int i = 0; i < filterLayout.getChildCount(); i++) {
                            filterLayout.getChildAt(i).setActivated(false);
                            if (filterLayout.getChildAt(i).getTag() != null && filterLayout.getChildAt(i).getTag() instanceof Cameras.LogFilter) {
                                ((Cameras.LogFilter) filterLayout.getChildAt(i).getTag()).setSelected(false);
                            }
                        }
                        v.setActivated(true);
                        typeName.setActivated(true);
                        // Scrolls the strip so the tapped chip sits 6 dp from its left edge,
                        // converted with the screen density (18 px at density 3).
                        horizontalScroll.smoothScrollTo(v.getLeft() - (int) (getResources().getDisplayMetrics().density * 6), 0);
                        nf.setSelected(true);
                        currentLogFilter = nf;
                        // A new filter starts a fresh first-page query: old rows and loaded logs
                        // are dropped, and the empty cursor makes fetchLogs show the wait dialog.
                        list.clear();
                        log_ll.removeAllViews();
                        fetchLogs("");
                    }
                });
                filterLayout.addView(v);
            }
        }
        // The placeholder goes in first; because emptyRun also cancels the dialog, it has to run
        // before fetchLogs shows one. If no rows arrive within 10 s, the delayed run shows the
        // placeholder again and closes the dialog; a non-empty answer removes that pending run.
        emptyRun.run();
        fetchLogs("");
        log_ll.postDelayed(emptyRun, 10000);
    }

    /**
     * Replaces every row with the empty-state layout and closes the wait dialog; it returns early
     * once the fragment is detached or its list view is gone.
     */
    Runnable emptyRun = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || !isAdded() || log_ll == null) {
                return;
            }

            cancelWaitDialog();
            log_ll.removeAllViews();
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_log_empty, log_ll, false);
            log_ll.addView(v);
            // Asks for layout once more on the next frame, after the placeholder has been added.
            log_ll.post(new Runnable() {
                @Override
                public void run() {
                    log_ll.requestLayout();
                }
            });
        }
    };


    /**
     * Stores the cursor in index so handleLogEvent can tell whether an answer is a first page. An
     * empty cursor shows the wait dialog; "end" closes it and sends nothing.
     */
    private void fetchLogs(String cursor) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        index = cursor;
        if ("".equals(cursor)) {
            showWaitDialog(getActivity(), "");
        }
        if ("end".equals(cursor)) {
            cancelWaitDialog();
            return;
        }
        // Only first-page requests can replace an earlier query. Next-page requests are sent only
        // from handleLogEvent after awaitingPage was cleared, so they never add to the count.
        if ("".equals(cursor) && awaitingPage) {
            staleAnswers++;
        }
        awaitingPage = true;
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("beginDateTime", startDay);
        writableMap.putString("endDateTime", nextDay);
        // Page size 50 must match the short-page test in handleLogEvent.
        writableMap.putInt("pageSize", 50);
        writableMap.putString("cursor", cursor);
        // type and action are sent only for a filter that has params; otherwise both keys are left
        // out.
        if (currentLogFilter != null && currentLogFilter.getParams() != null) {
            writableMap.putString("type",currentLogFilter.getParams().getType());
            writableMap.putString("action",currentLogFilter.getParams().getAction());
        }
        MyNativeModule.mySendEvent("GET_NO_PEOPLE_NOTIFICATION_LOG_V2", writableMap);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

    }

    /**
     * With the default thread mode the event arrives on the thread that posted it, so the work is
     * posted to log_ll and runs on the UI thread, where the views and counters are touched.
     */
    @Subscribe()
    public void onLogResult(LogEvent e) {
        log_ll.post(new Runnable() {

            @Override
            public void run() {
                handleLogEvent(e);
            }
        });
    }

    private void handleLogEvent(LogEvent e) {
        if (getActivity() == null || !isAdded() || log_ll == null) {
            return;
        }
        // Answers owed to a replaced query are dropped without touching the rows or awaitingPage,
        // because the current query's answer is still due.
        if (staleAnswers > 0) {
            staleAnswers--;
            return;
        }
        awaitingPage = false;

        String j = e.getJson();
        // The JSON page is decoded into a local Cameras, which shadows the field; only its list is
        // read.
        Cameras cameras = new Gson().fromJson(j, Cameras.class);
        if (cameras.getList() != null && !cameras.getList().isEmpty()) {
            // A non-empty answer cancels the pending placeholder run. For a first page it also
            // clears the placeholder or old rows before appending.
            log_ll.removeCallbacks(emptyRun);
            if ("".equals(index)){
                log_ll.removeAllViews();
            }

            for (DutyLog dutyLog : cameras.getList()) {
                // A time of the form "date time" splits into day and hour. One that fails to parse
                // keeps its previous timeMillis, and one without exactly one space gets no day or
                // hour.
                String[] split = dutyLog.getTime().split(" ");
                try {
                    Date parse = dateTimeFormat.parse(dutyLog.getTime());
                    dutyLog.setTimeMillis(parse.getTime());
                } catch (ParseException exception) {
                    exception.printStackTrace();
                }
                if (split.length == 2) {
                    dutyLog.setDay(split[0]);
                    dutyLog.setHour(split[1]);
                }
                View v;
                // Type 123 rows use the order layout with ticket, products and check progress; all
                // other types use the plain layout.
                if (dutyLog.getType() == 123) {
                    v = buildOrderLogView(dutyLog);
                } else {
                    v = buildNormalLogView(dutyLog);
                }
                log_ll.addView(v);
                // The last row's time becomes the cursor for the next page.
                index=dutyLog.getTime();
            }

            // A page shorter than 50 is the last. For example, 120 logs arrive as 50, 50 and 20
            // rows; after the third page the cursor is "end", so the fetchLogs call below only
            // closes the dialog.
            if (cameras.getList().size() < 50) {
                index = "end";
            }

            list.addAll(cameras.getList());



            // After a second, once the new rows are measured, log_ll gets a fixed height equal to
            // the sum of its visible children, but never less than the screen height minus 192 dp;
            // a 1 px wide empty TextView fills any gap. For example, a 2000 px screen at density 3
            // gives 2000 − 576 = 1424, so rows summing 900 px get a 524 px filler.
            log_ll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || !isAdded() || log_ll == null) {
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = log_ll.getLayoutParams();
                    int sumHeight = 0;
                    for (int i = 0; i < log_ll.getChildCount(); i++) {
                        View childAt = log_ll.getChildAt(i);
                        if (childAt.getVisibility() == View.VISIBLE) {
                            sumHeight += childAt.getMeasuredHeight();
                        }
                    }
                    Point screenReal = DisplayUtils.getScreenReal(getActivity());
                    int maxHeight = screenReal.y - DisplayUtils.dp2px(getContext(), 192);

                    if (sumHeight < maxHeight) {
                        TextView textView1 = new TextView(getContext());
                        log_ll.addView(textView1, new LinearLayout.LayoutParams(1, maxHeight - sumHeight));
                        sumHeight = maxHeight;
                    }
                    layoutParams.height = sumHeight;

                    log_ll.setLayoutParams(layoutParams);
                    log_ll.requestLayout();
                }
            }, 1000);
            // Requests the next page right away, so a day's logs load fully without scrolling;
            // with "end" nothing is sent.
            fetchLogs(index);
        } else {
            // An empty first page shows the placeholder; an empty later page leaves the rows on
            // screen. Either way the cursor is reset.
            if ("".equals(index)) {
                emptyRun.run();
            }
            index = "";
            cancelWaitDialog();
        }
    }

    /**
     * Builds a row for a type 123 log: ticket tag, time, title and content, product thumbnails and
     * the first check status if there is one. The row and its ticket text open the ticket detail,
     * and its play button selects the log.
     */
    private View buildOrderLogView(DutyLog dutyLog) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_log_item_order, log_ll, false);
        TextView day_tv = v.findViewById(R.id.day_tv);
        TextView log_tv = v.findViewById(R.id.log_tv);
        TextView desc_tv = v.findViewById(R.id.desc_tv);
        TextView tagTv = v.findViewById(R.id.tag_tv);
        TextView log_ticket_tv = v.findViewById(R.id.log_ticket_tv);
        View leftDot = v.findViewById(R.id.leftDot);
        View rightDot = v.findViewById(R.id.rightDot);
        View progressBar = v.findViewById(R.id.progressBar);
        TextView leftStatusText = v.findViewById(R.id.leftStatusText);
        TextView exceptionStatusText = v.findViewById(R.id.exceptionStatusText);
        View exceptionCard = v.findViewById(R.id.exceptionCard);
        View checkLl = v.findViewById(R.id.checkLl);
        View playBtn = v.findViewById(R.id.playBtn);
        View tick = v.findViewById(R.id.tick);
        TextView commentText = v.findViewById(R.id.commentText);
        TextView checkTv = v.findViewById(R.id.checkTv);

        // Ticket type 2 draws the tag in blue and any other type in gray, with the same label
        // text.
        boolean hasTicket = dutyLog.getTicketType() == 2;
        if (hasTicket) {
            tagTv.setText(dutyLog.getTicketTypeName());
            tagTv.setTextColor(Color.parseColor("#2878FF"));
            tagTv.setBackground(getResources().getDrawable(R.drawable.blue_r4_shape));
        } else {
            tagTv.setText(dutyLog.getTicketTypeName());
            tagTv.setTextColor(Color.parseColor("#3E3E3E"));
            tagTv.setBackground(getResources().getDrawable(R.drawable.gray_r4_shape));
        }

        day_tv.setText(dutyLog.getHour());
        log_tv.setText(dutyLog.getTitle());
        desc_tv.setText(dutyLog.getContent());

        LinearLayout productLl = v.findViewById(R.id.product_hs_ll);
        boolean emptyProductUrl = true;
        // Adds one 46 dp square thumbnail, with a 4 dp start margin and 4 dp corners, for each
        // product that has an image URL; Glide loads it over a launcher-icon placeholder.
        boolean hasProduct = dutyLog.getProducts() != null && !dutyLog.getProducts().isEmpty();
        if (hasProduct) {
            for (DutyLog.Product product : dutyLog.getProducts()) {
                if (TextUtils.isEmpty(product.getProductImageUrl())) {
                    continue;
                }
                emptyProductUrl = false;
                ImageView imageView = new ImageView(getContext());
                int margin = DisplayUtils.dp2px(getContext(), 4);
                int len = DisplayUtils.dp2px(getContext(), 46);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(len, len);
                layoutParams.setMarginStart(margin);
                imageView.setLayoutParams(layoutParams);
                productLl.addView(imageView);

                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher_normal).transform(new CenterCrop(), new RoundedCorners(margin));

                Glide.with(getContext())
                        .asBitmap()
                        .load(product.getProductImageUrl())
                        .apply(requestOptions)
                        .into(imageView);
            }

            // The strip is hidden when products exist but none has a URL; with no products its
            // visibility stays as inflated.
            productLl.setVisibility(emptyProductUrl ? View.GONE : View.VISIBLE);
        }

        v.setTag(dutyLog);
        // Here v is the play button, so after every row is deactivated the button itself is
        // activated, and the listener receives the log.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < log_ll.getChildCount(); i++) {
                    log_ll.getChildAt(i).setActivated(false);
                }
                v.setActivated(true);
                if (onDutyLogItemClick != null) {
                    onDutyLogItemClick.onItemClick(dutyLog);
                }
            }
        });
        // Shared by the row and its ticket text. It clears the pressed state, then sends the
        // openTicketDetail event with the log's sn.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setPressed(false);

                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("sn", dutyLog.getSn());

                MyNativeModule.mySendEvent("openTicketDetail", writableMap);
            }
        };

        v.setOnClickListener(listener);
        log_ticket_tv.setOnClickListener(listener);

        // Only the first check status is shown. States outside 0–2 leave the dots and texts as
        // inflated.
        if (dutyLog.getChecks() != null && !dutyLog.getChecks().isEmpty()) {
            checkLl.setVisibility(View.VISIBLE);
            DutyLog.CheckStatus checkStatus = dutyLog.getChecks().get(0);
            int state = checkStatus.getState();
            //0.待检查，1：检查中，2：已检查
            switch (state) {
                case STATE_NONE:
                    leftDot.setBackgroundResource(R.drawable.circle_gray);
                    progressBar.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    rightDot.setBackgroundResource(R.drawable.circle_gray);
                    leftStatusText.setText(R.string.state_wait_check);
                    checkTv.setText(R.string.desc_state_wait_check);
                    break;
                case STATE_CHECKING:
                    leftDot.setBackgroundResource(R.drawable.circle_green);
                    progressBar.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    rightDot.setBackgroundResource(R.drawable.circle_gray);
                    leftStatusText.setText(R.string.state_checking);
                    checkTv.setText(R.string.desc_state_checking);
                    break;
                case STATE_CHECKED:
                    leftDot.setBackgroundResource(R.drawable.circle_green);
                    progressBar.setBackgroundColor(Color.parseColor("#00c853"));
                    rightDot.setBackgroundResource(R.drawable.circle_green);
                    leftStatusText.setText(R.string.state_checked);
                    checkTv.setText(R.string.desc_state_checked);
                    break;
            }

            // A null confirm state hides the card. A value of 0 shows the yellow warning, while 1
            // and 2 show a green tick with different texts.
            if (checkStatus.getConfirm_state() == null) {
                exceptionCard.setVisibility(View.GONE);
            } else {
                exceptionCard.setVisibility(View.VISIBLE);
                int checkState = checkStatus.getConfirm_state();
                switch (checkState) {
                    case STATE_NONE:
                        exceptionStatusText.setText(R.string.state_has_error);
                        exceptionStatusText.setTextColor(Color.parseColor("#FFAB00"));
                        tick.setBackgroundResource(R.drawable.icon_warn_yellow);
                        break;
                    case STATE_CHECKING:
                        exceptionStatusText.setText(R.string.state_normal);
                        exceptionStatusText.setTextColor(Color.parseColor("#00c853"));
                        tick.setBackgroundResource(R.drawable.ic_tick__green);
                        break;
                    case STATE_CHECKED:
                        exceptionStatusText.setText(R.string.state_other);
                        exceptionStatusText.setTextColor(Color.parseColor("#00c853"));
                        tick.setBackgroundResource(R.drawable.ic_tick__green);
                        break;
                }
            }

            // A null or empty comment falls back to a fixed no-remark text after the same prefix.
            if (checkStatus.getComment() == null || checkStatus.getComment().isEmpty()) {
                commentText.setText("客服：暂无备注");
            } else {
                commentText.setText("客服：" + checkStatus.getComment());
            }
        } else {
            checkLl.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Builds a plain row with time, title and content. Tapping the row or its play button
     * deactivates every row, activates the tapped view and passes the log to the listener.
     */
    private View buildNormalLogView(DutyLog dutyLog) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_log_item_normal, log_ll, false);
        TextView day_tv = v.findViewById(R.id.day_tv);
        TextView log_tv = v.findViewById(R.id.log_tv);
        TextView desc_tv = v.findViewById(R.id.desc_tv);
        View playBtn = v.findViewById(R.id.playBtn);

        day_tv.setText(dutyLog.getHour());
        log_tv.setText(dutyLog.getTitle());
        desc_tv.setText(dutyLog.getContent());
        v.setTag(dutyLog);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < log_ll.getChildCount(); i++) {
                    log_ll.getChildAt(i).setActivated(false);
                }
                v.setActivated(true);
                if (onDutyLogItemClick != null) {
                    onDutyLogItemClick.onItemClick(dutyLog);
                }
            }
        };
        v.setOnClickListener(onClickListener);
        playBtn.setOnClickListener(onClickListener);

        return v;
    }


    @Override
    public void onClick(View v) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Both the day text and its arrow open the same three-day picker.
        switch (v.getId()) {
            case R.id.choose_day_tv:
            case R.id.choose_day_arrow_down:
                Date date;

                try {
                    // The picker opens at the day shown, falling back to now if the text does not
                    // parse. A pick calls onSelectedDayChange.
                    date = dateFormat.parse(chooseDayText.getText().toString());
                } catch (ParseException e) {
                    date = new Date();
                }

                TripleDaySelectPopupWindow tripleDaySelectPopupWindow = new TripleDaySelectPopupWindow(
                        getActivity(), this::onSelectedDayChange, date.getTime());
                tripleDaySelectPopupWindow.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Answers still due no longer reach this fragment.
        awaitingPage = false;
        staleAnswers = 0;
    }

    /**
     * Picker callback; it passes clickTime false, so the listener is told about the day.
     */
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        selectedDayChange(false, year, month, dayOfMonth);
    }

    /**
     * Months are zero-based, as Calendar.set takes them. The calendar keeps the current time of
     * day, so today passes the future check and any later day is refused with a toast. startDay
     * becomes the picked date and nextDay the date after it.
     */
    public void selectedDayChange(boolean clickTime, int year, int month, int dayOfMonth) {

        if (!isAdded()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);

        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            toast("大于当前日期，无值守日志");
            return;
        }

        Date date1 = new Date();
        date1.setTime(calendar.getTimeInMillis());
        startDay = dateFormat.format(date1);
        // Both stay 0 if startDay does not parse back.
        long start = 0;
        long end = 0;

        try {
            start = dateFormat.parse(startDay).getTime();
            // 24 h later formats to the following date, as in initViews: a one-day query range.
            end = start + 1000 * 60 * 60 * 24;
        } catch (ParseException exception) {
        }

        date1.setTime(end);
        nextDay = dateFormat.format(date1);
        chooseDayText.setText(startDay);
        // As with a chip tap, a new day clears the rows and starts a first-page query.
        list.clear();
        log_ll.removeAllViews();
        fetchLogs("");
        // Passing clickTime true suppresses the onSelectedDay callback.
        if (onDutyLogItemClick != null && !clickTime) {
            DutyLog dutyLog = new DutyLog();

            dutyLog.setTimeMillis(start);
            onDutyLogItemClick.onSelectedDay(year, month, dayOfMonth);
        }

    }

    /**
     * Any open dialog is cancelled first, which also nulls the field, so each call builds a new
     * non-cancelable dialog that only the back key dismisses, through the key listener. Nothing is
     * shown for a finishing activity.
     */
    public void showWaitDialog(Activity activity, String waitText) {
        cancelWaitDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new WaitDialog(activity);
            waitDialog.setWaitText(waitText);
            waitDialog.setCancelable(false);
            waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        waitDialog.show();
    }

    /**
     * Cancels and drops the dialog so the next showWaitDialog builds a new one; with no dialog
     * open it does nothing.
     */
    public void cancelWaitDialog() {
        if (waitDialog != null) {
            waitDialog.cancel();
            waitDialog = null;
        }
    }

    /**
     * Returns today's date shifted by past days, in yyyy-MM-dd form. A lenient Calendar rolls
     * out-of-range day numbers into the neighbouring year, so -1 on the first day of a year gives
     * the last day of the previous year.
     */
    public String getFetureDate(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    public Cameras getCameras() {
        return cameras;
    }

    public void setCameras(Cameras cameras) {
        this.cameras = cameras;
    }

    public void setOnDutyLogItemClick(OnDutyLogItemClick onDutyLogItemClick) {
        this.onDutyLogItemClick = onDutyLogItemClick;
    }

    private class FilterItem {
        boolean selected;
        int index;
        String label;

        public FilterItem(int index, String label) {
            this.index = index;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public int getIndex() {
            return index;
        }


        public boolean isSelected() {
            return selected;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setIndex(int index) {
            this.index = index;
        }

    }


    /**
     * Implemented by the host. onItemClick fires when a row or play button is tapped, and
     * onSelectedDay when a day is picked through the popup.
     */
    public interface OnDutyLogItemClick {
        void onItemClick(DutyLog dutyLog);

        void onSelectedDay(int year, int month, int dayOfMonth);
    }
}
