/*
 * Gives typed access to the two TextViews of a row whose root is a LinearLayout, so callers look
 * each child up once instead of on every use. Both inflate overloads end in bind, and bind also
 * accepts a view inflated elsewhere. It resolves every required child in a fixed order and fails
 * fast if one is absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding类
 * <p>
 * 对应布局 layout_log_item.xml
 */
public final class LayoutLogItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView dayTv;

    @NonNull
    public final TextView logTv;

    private LayoutLogItemBinding(
            @NonNull LinearLayout root,
            @NonNull TextView dayTv,
            @NonNull TextView logTv
    ) {
        this.root = root;
        this.dayTv = dayTv;
        this.logTv = logTv;
    }

    @NonNull
    public static LayoutLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLogItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false lets parent supply layout parameters without attaching the view. The next
        // line attaches it by hand, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_log_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLogItemBinding bind(@NonNull View rootView) {
        // id is reset before each lookup, so after a break it names the failed view. If day_tv is
        // absent, the message reports day_tv and log_tv is never checked.
        int id;
        missingId:
        {
            id = R.id.day_tv;
            TextView dayTv = ViewBindings.findChildViewById(rootView, id);
            if (dayTv == null) {
                break missingId;
            }

            id = R.id.log_tv;
            TextView logTv = ViewBindings.findChildViewById(rootView, id);
            if (logTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutLogItemBinding((LinearLayout) rootView, dayTv, logTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
