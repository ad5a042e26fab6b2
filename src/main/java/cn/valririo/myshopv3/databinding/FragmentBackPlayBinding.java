/*
 * Holds typed references to the views of the fragment_back_play layout so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated tree to bind. Both routes end in bind, which looks up each
 * required child by id and hands them all to the private constructor. Lookup stops at the first
 * absent view and throws, so a returned instance has every field set. The root must be a
 * FrameLayout, and it is exposed both through getRoot and through the viewTop field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.ui.widget.MyRadioButton;
import com.hikvision.cloud.ui.widget.MyScrollView;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerPickView;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerView;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the single
 * view tree it was built from; binding a new tree means calling bind again and getting a new
 * instance.
 */
public final class FragmentBackPlayBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot; it is the same object as viewTop, so both
     * names always refer to one FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout aboutTicketLl;

    @NonNull
    public final ImageView beforeMonth;

    @NonNull
    public final TextView calendarYearMonth;

    /**
     * Typed as the imported MyRadioButton widget class, so the view with id cloud_back must be of
     * that class or bind fails with a cast error instead of returning.
     */
    @NonNull
    public final MyRadioButton cloudBack;

    @NonNull
    public final TextView copyTv;

    @NonNull
    public final TextView countTv;

    @NonNull
    public final LinearLayout daySelect;

    @NonNull
    public final LinearLayout daySelectLl;

    @NonNull
    public final LinearLayout discountAmountLl;

    @NonNull
    public final TextView discountAmountTv;

    @NonNull
    public final LinearLayout emptyEnd;

    @NonNull
    public final FrameLayout flTimerulerpick;

    @NonNull
    public final RadioGroup groupbox;

    @NonNull
    public final ImageView ivShowpick;

    /**
     * Declared as a plain View, so callers get only View methods without a cast, and any widget
     * class carrying this id is accepted by bind.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final MyRadioButton localBack;

    @NonNull
    public final TextView logTv;

    @NonNull
    public final ImageView nextMonth;

    @NonNull
    public final TextView originAmountTv;

    @NonNull
    public final TextView phoneTv;

    @NonNull
    public final AppCompatImageView recordBack10s;

    @NonNull
    public final AppCompatImageView recordBack5s;

    @NonNull
    public final TextView recordBackDay;

    @NonNull
    public final LinearLayout recordCtr;

    @NonNull
    public final TextView recordDay;

    @NonNull
    public final ImageView recordDayArrowDown;

    @NonNull
    public final TextView recordDownloadTv;

    @NonNull
    public final AppCompatImageView recordForward10s;

    @NonNull
    public final AppCompatImageView recordForward5s;

    @NonNull
    public final TextView recordForwardDay;

    @NonNull
    public final FrameLayout scaleFl;

    @NonNull
    public final TextView showTv;

    @NonNull
    public final CalendarView systemCalendarView;

    @NonNull
    public final LinearLayout ticketLl;

    @NonNull
    public final TextView ticketNoTv;

    @NonNull
    public final MyScrollView ticketSv;

    @NonNull
    public final RelativeLayout time;

    @NonNull
    public final FrameLayout timeLine;

    @NonNull
    public final TimeRulerPickView timeRulerPickView;

    @NonNull
    public final TimeRulerView timeRulerView;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final TextView totalAmountTv;

    /**
     * Not a child of the root but the root itself, assigned in bind by casting rootView; anything
     * done through it shows through getRoot too.
     */
    @NonNull
    public final FrameLayout viewTop;

    /**
     * Private, so every instance comes from bind, which has already checked that each argument is
     * non-null; the constructor only stores them and checks nothing itself.
     */
    private FragmentBackPlayBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout aboutTicketLl,
            @NonNull ImageView beforeMonth, @NonNull TextView calendarYearMonth,
            @NonNull MyRadioButton cloudBack, @NonNull TextView copyTv, @NonNull TextView countTv,
            @NonNull LinearLayout daySelect, @NonNull LinearLayout daySelectLl,
            @NonNull LinearLayout discountAmountLl, @NonNull TextView discountAmountTv,
            @NonNull LinearLayout emptyEnd, @NonNull FrameLayout flTimerulerpick,
            @NonNull RadioGroup groupbox, @NonNull ImageView ivShowpick, @NonNull View line1,
            @NonNull MyRadioButton localBack, @NonNull TextView logTv, @NonNull ImageView nextMonth,
            @NonNull TextView originAmountTv, @NonNull TextView phoneTv,
            @NonNull AppCompatImageView recordBack10s, @NonNull AppCompatImageView recordBack5s,
            @NonNull TextView recordBackDay, @NonNull LinearLayout recordCtr,
            @NonNull TextView recordDay, @NonNull ImageView recordDayArrowDown,
            @NonNull TextView recordDownloadTv, @NonNull AppCompatImageView recordForward10s,
            @NonNull AppCompatImageView recordForward5s, @NonNull TextView recordForwardDay,
            @NonNull FrameLayout scaleFl, @NonNull TextView showTv,
            @NonNull CalendarView systemCalendarView, @NonNull LinearLayout ticketLl,
            @NonNull TextView ticketNoTv, @NonNull MyScrollView ticketSv, @NonNull RelativeLayout time,
            @NonNull FrameLayout timeLine, @NonNull TimeRulerPickView timeRulerPickView,
            @NonNull TimeRulerView timeRulerView, @NonNull TextView timeTv,
            @NonNull TextView totalAmountTv, @NonNull FrameLayout viewTop) {
        // The argument order here must match the constructor call in bind exactly; many parameters
        // share a type, such as the many TextView ones, so a swapped pair would still compile yet
        // leave a field pointing at the wrong view.
        this.rootView = rootView;
        this.aboutTicketLl = aboutTicketLl;
        this.beforeMonth = beforeMonth;
        this.calendarYearMonth = calendarYearMonth;
        this.cloudBack = cloudBack;
        this.copyTv = copyTv;
        this.countTv = countTv;
        this.daySelect = daySelect;
        this.daySelectLl = daySelectLl;
        this.discountAmountLl = discountAmountLl;
        this.discountAmountTv = discountAmountTv;
        this.emptyEnd = emptyEnd;
        this.flTimerulerpick = flTimerulerpick;
        this.groupbox = groupbox;
        this.ivShowpick = ivShowpick;
        this.line1 = line1;
        this.localBack = localBack;
        this.logTv = logTv;
        this.nextMonth = nextMonth;
        this.originAmountTv = originAmountTv;
        this.phoneTv = phoneTv;
        this.recordBack10s = recordBack10s;
        this.recordBack5s = recordBack5s;
        this.recordBackDay = recordBackDay;
        this.recordCtr = recordCtr;
        this.recordDay = recordDay;
        this.recordDayArrowDown = recordDayArrowDown;
        this.recordDownloadTv = recordDownloadTv;
        this.recordForward10s = recordForward10s;
        this.recordForward5s = recordForward5s;
        this.recordForwardDay = recordForwardDay;
        this.scaleFl = scaleFl;
        this.showTv = showTv;
        this.systemCalendarView = systemCalendarView;
        this.ticketLl = ticketLl;
        this.ticketNoTv = ticketNoTv;
        this.ticketSv = ticketSv;
        this.time = time;
        this.timeLine = timeLine;
        this.timeRulerPickView = timeRulerPickView;
        this.timeRulerView = timeRulerView;
        this.timeTv = timeTv;
        this.totalAmountTv = totalAmountTv;
        this.viewTop = viewTop;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout that bind received, the top of the inflated tree.
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment; with a null parent the inflater
     * creates no layout params for the root, so it gets them only once something adds it to a
     * container.
     */
    @NonNull
    public static FragmentBackPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly; with false, parent may be null and is used only during inflation.
     */
    @NonNull
    public static FragmentBackPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view itself, while a non-null parent
        // still supplies layout params for the root; with true the inflater would return the
        // parent instead of the inflated root, so attachment is done by hand below.
        View root = inflater.inflate(R.layout.fragment_back_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attached or not, the same inflated root goes through bind, so a missing view fails the
        // same way on both paths.
        return bind(root);
    }

    /**
     * Accepts any view tree shaped like fragment_back_play, whether produced by inflate or
     * elsewhere; it either returns a fully populated binding or throws, never a partial one.
     */
    @NonNull
    public static FragmentBackPlayBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step sets id before its lookup, so after any break out of this labeled block id
        // still holds the id that was not found, which the code after the block turns into the
        // error message; only reaching the return inside the block avoids the throw.
        missingId: {
            // Lookups run in a fixed order and stop at the first absent view; with several views
            // missing, only the earliest in this sequence, starting here with about_ticket_ll, is
            // named in the exception.
            id = R.id.about_ticket_ll;
            // findChildViewById searches the views beneath rootView for this id and returns null
            // when none has it; if a view is found but is not a LinearLayout, the assignment
            // throws ClassCastException rather than taking the break.
            LinearLayout aboutTicketLl = ViewBindings.findChildViewById(rootView, id);
            if (aboutTicketLl == null) {
                break missingId;
            }

            id = R.id.before_month;
            ImageView beforeMonth = ViewBindings.findChildViewById(rootView, id);
            if (beforeMonth == null) {
                break missingId;
            }

            id = R.id.calendar_year_month;
            TextView calendarYearMonth = ViewBindings.findChildViewById(rootView, id);
            if (calendarYearMonth == null) {
                break missingId;
            }

            id = R.id.cloud_back;
            MyRadioButton cloudBack = ViewBindings.findChildViewById(rootView, id);
            if (cloudBack == null) {
                break missingId;
            }

            id = R.id.copy_tv;
            TextView copyTv = ViewBindings.findChildViewById(rootView, id);
            if (copyTv == null) {
                break missingId;
            }

            id = R.id.count_tv;
            TextView countTv = ViewBindings.findChildViewById(rootView, id);
            if (countTv == null) {
                break missingId;
            }

            id = R.id.day_select;
            LinearLayout daySelect = ViewBindings.findChildViewById(rootView, id);
            if (daySelect == null) {
                break missingId;
            }

            id = R.id.day_select_ll;
            LinearLayout daySelectLl = ViewBindings.findChildViewById(rootView, id);
            if (daySelectLl == null) {
                break missingId;
            }

            id = R.id.discount_amount_ll;
            LinearLayout discountAmountLl = ViewBindings.findChildViewById(rootView, id);
            if (discountAmountLl == null) {
                break missingId;
            }

            id = R.id.discount_amount_tv;
            TextView discountAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (discountAmountTv == null) {
                break missingId;
            }

            id = R.id.empty_end;
            LinearLayout emptyEnd = ViewBindings.findChildViewById(rootView, id);
            if (emptyEnd == null) {
                break missingId;
            }

            id = R.id.fl_timerulerpick;
            FrameLayout flTimerulerpick = ViewBindings.findChildViewById(rootView, id);
            if (flTimerulerpick == null) {
                break missingId;
            }

            id = R.id.groupbox;
            RadioGroup groupbox = ViewBindings.findChildViewById(rootView, id);
            if (groupbox == null) {
                break missingId;
            }

            id = R.id.iv_showpick;
            ImageView ivShowpick = ViewBindings.findChildViewById(rootView, id);
            if (ivShowpick == null) {
                break missingId;
            }

            // Fetched as a plain View, so the class of the view with this id never causes a cast
            // failure; only its absence stops bind.
            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.local_back;
            MyRadioButton localBack = ViewBindings.findChildViewById(rootView, id);
            if (localBack == null) {
                break missingId;
            }

            id = R.id.log_tv;
            TextView logTv = ViewBindings.findChildViewById(rootView, id);
            if (logTv == null) {
                break missingId;
            }

            id = R.id.next_month;
            ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
            if (nextMonth == null) {
                break missingId;
            }

            id = R.id.origin_amount_tv;
            TextView originAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (originAmountTv == null) {
                break missingId;
            }

            id = R.id.phone_tv;
            TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
            if (phoneTv == null) {
                break missingId;
            }

            // These seek controls are typed as AppCompatImageView; a view with one of these ids
            // that is a different ImageView class fails the cast rather than the null check.
            id = R.id.record_back_10s;
            AppCompatImageView recordBack10s = ViewBindings.findChildViewById(rootView, id);
            if (recordBack10s == null) {
                break missingId;
            }

            id = R.id.record_back_5s;
            AppCompatImageView recordBack5s = ViewBindings.findChildViewById(rootView, id);
            if (recordBack5s == null) {
                break missingId;
            }

            id = R.id.record_back_day;
            TextView recordBackDay = ViewBindings.findChildViewById(rootView, id);
            if (recordBackDay == null) {
                break missingId;
            }

            id = R.id.record_ctr;
            LinearLayout recordCtr = ViewBindings.findChildViewById(rootView, id);
            if (recordCtr == null) {
                break missingId;
            }

            id = R.id.record_day;
            TextView recordDay = ViewBindings.findChildViewById(rootView, id);
            if (recordDay == null) {
                break missingId;
            }

            id = R.id.record_day_arrow_down;
            ImageView recordDayArrowDown = ViewBindings.findChildViewById(rootView, id);
            if (recordDayArrowDown == null) {
                break missingId;
            }

            id = R.id.record_download_tv;
            TextView recordDownloadTv = ViewBindings.findChildViewById(rootView, id);
            if (recordDownloadTv == null) {
                break missingId;
            }

            id = R.id.record_forward_10s;
            AppCompatImageView recordForward10s = ViewBindings.findChildViewById(rootView, id);
            if (recordForward10s == null) {
                break missingId;
            }

            id = R.id.record_forward_5s;
            AppCompatImageView recordForward5s = ViewBindings.findChildViewById(rootView, id);
            if (recordForward5s == null) {
                break missingId;
            }

            id = R.id.record_forward_day;
            TextView recordForwardDay = ViewBindings.findChildViewById(rootView, id);
            if (recordForwardDay == null) {
                break missingId;
            }

            id = R.id.scale_fl;
            FrameLayout scaleFl = ViewBindings.findChildViewById(rootView, id);
            if (scaleFl == null) {
                break missingId;
            }

            id = R.id.show_tv;
            TextView showTv = ViewBindings.findChildViewById(rootView, id);
            if (showTv == null) {
                break missingId;
            }

            // A layout that lacks this calendar, or uses a widget of another class under this id,
            // stops bind here, after all earlier lookups have passed.
            id = R.id.system_calendarView;
            CalendarView systemCalendarView = ViewBindings.findChildViewById(rootView, id);
            if (systemCalendarView == null) {
                break missingId;
            }

            id = R.id.ticket_ll;
            LinearLayout ticketLl = ViewBindings.findChildViewById(rootView, id);
            if (ticketLl == null) {
                break missingId;
            }

            id = R.id.ticket_no_tv;
            TextView ticketNoTv = ViewBindings.findChildViewById(rootView, id);
            if (ticketNoTv == null) {
                break missingId;
            }

            id = R.id.ticket_sv;
            MyScrollView ticketSv = ViewBindings.findChildViewById(rootView, id);
            if (ticketSv == null) {
                break missingId;
            }

            id = R.id.time;
            RelativeLayout time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.timeLine;
            FrameLayout timeLine = ViewBindings.findChildViewById(rootView, id);
            if (timeLine == null) {
                break missingId;
            }

            // The two ruler widgets come from the imported timeRulerView package and are matched
            // by exact class, so each id must belong to a view of that class.
            id = R.id.timeRulerPickView;
            TimeRulerPickView timeRulerPickView = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerPickView == null) {
                break missingId;
            }

            id = R.id.timeRulerView;
            TimeRulerView timeRulerView = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerView == null) {
                break missingId;
            }

            id = R.id.time_tv;
            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            id = R.id.total_amount_tv;
            TextView totalAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (totalAmountTv == null) {
                break missingId;
            }

            // viewTop needs no lookup because it is the root itself; the cast throws
            // ClassCastException when the layout root is not a FrameLayout, and since it comes
            // after every lookup, a missing child is reported before any problem with the root's
            // type.
            FrameLayout viewTop = (FrameLayout) rootView;

            // rootView is cast again for the first argument, so the binding's private root and its
            // viewTop field are one and the same object.
            return new FragmentBackPlayBinding((FrameLayout) rootView, aboutTicketLl, beforeMonth,
                    calendarYearMonth, cloudBack, copyTv, countTv, daySelect, daySelectLl,
                    discountAmountLl, discountAmountTv, emptyEnd, flTimerulerpick, groupbox,
                    ivShowpick, line1, localBack, logTv, nextMonth, originAmountTv, phoneTv,
                    recordBack10s, recordBack5s, recordBackDay, recordCtr, recordDay,
                    recordDayArrowDown, recordDownloadTv, recordForward10s, recordForward5s,
                    recordForwardDay, scaleFl, showTv, systemCalendarView, ticketLl, ticketNoTv,
                    ticketSv, time, timeLine, timeRulerPickView, timeRulerView, timeTv,
                    totalAmountTv, viewTop);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name so the message names the missing view, and it throws
        // Resources.NotFoundException itself if the id cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name; no binding is created on this
        // path, so a caller never sees an instance with unset fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
