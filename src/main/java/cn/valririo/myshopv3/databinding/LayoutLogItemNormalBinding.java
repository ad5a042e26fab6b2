/*
 * Holds typed references to the four children of a row whose root is a FrameLayout: three
 * TextViews and a control kept as a plain View. inflate builds the row from its layout and hands
 * it to bind, which can also take an existing view. bind checks all four IDs in order and throws,
 * naming the first one it cannot find.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding类
 * <p>
 * 对应布局 layout_log_item_normal.xml
 */
public final class LayoutLogItemNormalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView dayTv;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView logTv;

    /**
     * Typed only as View, so callers can set clicks or visibility but need a cast for anything
     * specific to its widget class.
     */
    @NonNull
    public final View playBtn;

    private LayoutLogItemNormalBinding(
            @NonNull FrameLayout root,
            @NonNull TextView dayTv,
            @NonNull TextView descTv,
            @NonNull TextView logTv,
            @NonNull View playBtn
    ) {
        this.root = root;
        this.dayTv = dayTv;
        this.descTv = descTv;
        this.logTv = logTv;
        this.playBtn = playBtn;
    }

    @NonNull
    public static LayoutLogItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLogItemNormalBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is used only for layout parameters here; with attachToParent true, a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.layout_log_item_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLogItemNormalBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the code after the labelled block can report
        // which view was missing.
        int id;
        missingId:
        {
            id = R.id.day_tv;
            TextView dayTv = ViewBindings.findChildViewById(rootView, id);
            if (dayTv == null) {
                break missingId;
            }

            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.log_tv;
            TextView logTv = ViewBindings.findChildViewById(rootView, id);
            if (logTv == null) {
                break missingId;
            }

            id = R.id.playBtn;
            View playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast throws ClassCastException if
            // the layout root is not a FrameLayout.
            return new LayoutLogItemNormalBinding((FrameLayout) rootView, dayTv, descTv, logTv,
                    playBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
