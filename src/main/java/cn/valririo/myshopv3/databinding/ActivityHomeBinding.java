/*
 * Wraps the view tree inflated from R.layout.activity_home. It exposes eleven child views found by
 * id, among them a RecyclerView, a SwipeRefreshLayout and a BasicSmallButtonFlat, beside the
 * RelativeLayout root returned by getRoot. inflate builds the tree and passes it to bind. bind
 * checks each id in a fixed order and throws a NullPointerException naming the first that is
 * absent; otherwise it passes every view to the private constructor, which stores them in final
 * fields. There is no container field, so the root is reached only through getRoot.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicSmallButtonFlat;

/**
 * Every field is non-null after construction, because bind refuses to create a binding while any
 * lookup fails.
 */
public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView add;

    @NonNull
    public final RecyclerView apList;

    @NonNull
    public final TextView deviceTitle;

    /**
     * Typed as a LinearLayout, unlike the TextView empty views of the playback and share bindings,
     * so it has no setText of its own.
     */
    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ImageView help;

    @NonNull
    public final ImageView logout;

    @NonNull
    public final LinearLayout opArea;

    @NonNull
    public final BasicSmallButtonFlat retry;

    @NonNull
    public final ImageView search;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RelativeLayout topBar;

    private ActivityHomeBinding(@NonNull RelativeLayout root, @NonNull ImageView add,
                                @NonNull RecyclerView apList, @NonNull TextView deviceTitle,
                                @NonNull LinearLayout emptyView, @NonNull ImageView help,
                                @NonNull ImageView logout, @NonNull LinearLayout opArea,
                                @NonNull BasicSmallButtonFlat retry, @NonNull ImageView search,
                                @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RelativeLayout topBar) {
        this.root = root;
        this.add = add;
        this.apList = apList;
        this.deviceTitle = deviceTitle;
        this.emptyView = emptyView;
        this.help = help;
        this.logout = logout;
        this.opArea = opArea;
        this.retry = retry;
        this.search = search;
        this.swipeRefresh = swipeRefresh;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params unless attachToParent is true, in which case it must be
     * non-null. The view handed to bind is always the inflated RelativeLayout, never parent.
     */
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block with its id for the error message.
        int id;
        // Eleven lookups run in the order below. A view that exists but has another type, such as
        // a retry that is not a BasicSmallButtonFlat, throws a ClassCastException instead of
        // taking the missing-id path.
        missingId: {
            id = R.id.add;
            ImageView add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = R.id.ap_list;
            RecyclerView apList = ViewBindings.findChildViewById(rootView, id);
            if (apList == null) {
                break missingId;
            }

            id = R.id.device_title;
            TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceTitle == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.help;
            ImageView help = ViewBindings.findChildViewById(rootView, id);
            if (help == null) {
                break missingId;
            }

            id = R.id.logout;
            ImageView logout = ViewBindings.findChildViewById(rootView, id);
            if (logout == null) {
                break missingId;
            }

            id = R.id.op_area;
            LinearLayout opArea = ViewBindings.findChildViewById(rootView, id);
            if (opArea == null) {
                break missingId;
            }

            // The field type must match the widget class used in the layout; a different class for
            // retry fails at this assignment.
            id = R.id.retry;
            BasicSmallButtonFlat retry = ViewBindings.findChildViewById(rootView, id);
            if (retry == null) {
                break missingId;
            }

            id = R.id.search;
            ImageView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The only cast of rootView happens here, after all lookups, so a root that is not a
            // RelativeLayout fails with a ClassCastException only once every child has been found.
            return new ActivityHomeBinding((RelativeLayout) rootView, add, apList, deviceTitle, emptyView,
                    help, logout, opArea, retry, search, swipeRefresh, topBar);
        }
        // Turns the int id into its full name; if only top_bar is missing, ten lookups succeed and
        // the message ends in id/top_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
