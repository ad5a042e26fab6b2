/*
 * Inflates or binds the plan-list screen under a RelativeLayout root and resolves six required
 * children, including a RecyclerView and a navigation top bar, into public final fields. Both
 * inflate overloads end in bind, which checks the views in declaration order and throws on the
 * first one missing, so a returned binding never holds a null field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicNavigationPageTop;

public final class ActivityPlanListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final TextView importantTips;
    @NonNull
    public final LinearLayout loading;
    @NonNull
    public final RecyclerView serviceList;
    @NonNull
    public final TextView tips;
    @NonNull
    public final BasicNavigationPageTop top;

    /**
     * Only bind calls this, after every lookup returned non-null.
     */
    private ActivityPlanListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout emptyView,
            @NonNull TextView importantTips, @NonNull LinearLayout loading,
            @NonNull RecyclerView serviceList, @NonNull TextView tips,
            @NonNull BasicNavigationPageTop top) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.importantTips = importantTips;
        this.loading = loading;
        this.serviceList = serviceList;
        this.tips = tips;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlanListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes the parent only for LayoutParams; attachToRoot false makes inflate return the
        // layout root, which bind needs.
        View root = inflater.inflate(R.layout.activity_plan_list, parent, false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlanListBinding bind(@NonNull View rootView) {
        int id;
        // Example: if empty_view and important_tips are found but loading is not, id equals
        // R.id.loading at the break and the message names loading.
        missingId: {
            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.important_tips;
            TextView importantTips = ViewBindings.findChildViewById(rootView, id);
            if (importantTips == null) {
                break missingId;
            }

            id = R.id.loading;
            LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.service_list;
            RecyclerView serviceList = ViewBindings.findChildViewById(rootView, id);
            if (serviceList == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all six lookups pass, so a wrong root
            // type throws ClassCastException, not the missing-view exception.
            return new ActivityPlanListBinding((RelativeLayout) rootView, emptyView, importantTips, loading,
                    serviceList, tips, top);
        }
        // id holds the first ID in lookup order that was not found; getResourceName turns it into
        // its package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
