/*
 * Wraps a row with a FrameLayout root holding three TextViews, a control, a horizontal scroll view
 * with a LinearLayout, and two views under top_line and bottom_line. inflate builds the row from
 * its layout and then calls bind, which also serves views inflated elsewhere. bind resolves the
 * eight IDs in order and throws on the first one absent, so a returned instance has every field
 * set.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
 * 对应布局 layout_log_item_sort_order.xml
 */
public final class LayoutLogItemSortOrderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    /**
     * bottomLine and topLine are plain View fields; only View methods such as setVisibility apply
     * to them without a cast.
     */
    @NonNull
    public final View bottomLine;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView logTv;

    @NonNull
    public final View playBtn;

    @NonNull
    public final HorizontalScrollView productHs;

    @NonNull
    public final LinearLayout productHsLl;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final View topLine;

    /**
     * Private; bind is the only path here that creates an instance, and only after every lookup
     * has succeeded.
     */
    private LayoutLogItemSortOrderBinding(
            @NonNull FrameLayout root,
            @NonNull View bottomLine,
            @NonNull TextView descTv,
            @NonNull TextView logTv,
            @NonNull View playBtn,
            @NonNull HorizontalScrollView productHs,
            @NonNull LinearLayout productHsLl,
            @NonNull TextView timeTv,
            @NonNull View topLine
    ) {
        this.root = root;
        this.bottomLine = bottomLine;
        this.descTv = descTv;
        this.logTv = logTv;
        this.playBtn = playBtn;
        this.productHs = productHs;
        this.productHsLl = productHsLl;
        this.timeTv = timeTv;
        this.topLine = topLine;
    }

    @NonNull
    public static LayoutLogItemSortOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the inflater does not turn the root's layout_ attributes
        // from the XML into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLogItemSortOrderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false keeps the inflater from attaching; the optional addView below does it instead, and
        // it fails on a null parent.
        View root = inflater.inflate(R.layout.layout_log_item_sort_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failed lookup throws while the row stays inside parent.
        return bind(root);
    }

    @NonNull
    public static LayoutLogItemSortOrderBinding bind(@NonNull View rootView) {
        // id tracks the lookup under way, so the error after the block names the missing view. For
        // instance, it names top_line if only the last lookup fails.
        int id;
        missingId:
        {
            id = R.id.bottom_line;
            View bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine == null) {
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

            id = R.id.product_hs;
            HorizontalScrollView productHs = ViewBindings.findChildViewById(rootView, id);
            if (productHs == null) {
                break missingId;
            }

            id = R.id.product_hs_ll;
            LinearLayout productHsLl = ViewBindings.findChildViewById(rootView, id);
            if (productHsLl == null) {
                break missingId;
            }

            id = R.id.time_tv;
            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            id = R.id.top_line;
            View topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            // Reached only if all eight lookups found a view. The FrameLayout cast throws
            // ClassCastException for any other root class.
            return new LayoutLogItemSortOrderBinding((FrameLayout) rootView, bottomLine, descTv,
                    logTv, playBtn, productHs, productHsLl, timeTv, topLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the View return type of ViewBinding to FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
