/*
 * Gives typed access to the activity_binding_device_search layout: a RecyclerView list, a
 * FrameLayout for a loading state, three text views and the top navigation bar, under a
 * LinearLayout root. The inflate overloads create the view tree and pass it to bind. bind resolves
 * the six ids in a fixed order and builds the binding only when all are present. A missing id
 * makes bind throw at once, naming that id, so a returned instance never has a null field.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView deviceNotFound;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final TextView searchText;
    @NonNull
    public final TextView title;
    @NonNull
    public final BasicNavigationPageTop top;

    private ActivityBindingDeviceSearchBinding(@NonNull LinearLayout rootLayout, @NonNull TextView deviceNotFound, @NonNull RecyclerView list, @NonNull FrameLayout loadingLayout, @NonNull TextView searchText, @NonNull TextView title, @NonNull BasicNavigationPageTop top) {
        this.rootLayout = rootLayout;
        this.deviceNotFound = deviceNotFound;
        this.list = list;
        this.loadingLayout = loadingLayout;
        this.searchText = searchText;
        this.title = title;
        this.top = top;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Shorthand for inflating with no parent and no attachment, which leaves the root without
     * container layout params.
     */
    @NonNull
    public static ActivityBindingDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, shapes the root's layout params, but the inflater never attaches the
     * root itself. The root is added to parent only when attachToParent is true, and then parent
     * must not be null.
     */
    @NonNull
    public static ActivityBindingDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_device_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceSearchBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups go in the declared order and exit at the first null, leaving id on the failed
        // one. Example: if deviceNotFound and list are found but loadingLayout is missing, id is
        // loading_layout when the block ends, and searchText, title and top are never looked up.
        missingId: {
            id = R.id.device_not_found;
            TextView deviceNotFound = ViewBindings.findChildViewById(rootView, id);
            if (deviceNotFound == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            // The id search_text becomes the field searchText; each field follows its id in camel
            // case.
            id = R.id.search_text;
            TextView searchText = ViewBindings.findChildViewById(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // All six references have passed their null checks by this point. The cast needs the
            // layout root to be a LinearLayout; otherwise it throws ClassCastException.
            return new ActivityBindingDeviceSearchBinding((LinearLayout) rootView, deviceNotFound,
                    list, loadingLayout, searchText, title, top);
        }
        // The message gives the full resource name from getResourceName, so the log shows which id
        // the layout is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
