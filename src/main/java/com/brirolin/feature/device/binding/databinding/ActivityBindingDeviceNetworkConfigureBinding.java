/*
 * Binds four required views (desc, search_text, title and top) from a layout whose root is a
 * RelativeLayout. inflate creates the tree, attaches it to the parent only when asked, and passes
 * the root to bind. bind looks the views up in that order. It throws NullPointerException naming
 * the first missing ID, or else returns the filled instance.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceNetworkConfigureBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind's cast requires the root to be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView searchText;

    @NonNull
    public final TextView title;

    @NonNull
    public final BasicNavigationPageTop top;

    /**
     * Only bind constructs instances, and only once all four views have been found.
     */
    private ActivityBindingDeviceNetworkConfigureBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull TextView desc,
        @NonNull TextView searchText,
        @NonNull TextView title,
        @NonNull BasicNavigationPageTop top
    ) {
        this.rootLayout = rootLayout;
        this.desc = desc;
        this.searchText = searchText;
        this.title = title;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDeviceNetworkConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingDeviceNetworkConfigureBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching is done by hand after inflation. A true attachToParent with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_binding_device_network_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceNetworkConfigureBinding bind(@NonNull View rootView) {
        int id;
        // Storing each ID before its lookup lets a break report which view was missing. Later IDs
        // are not checked once one is missing.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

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

            // Runs only when desc, searchText, title and top were all found.
            return new ActivityBindingDeviceNetworkConfigureBinding((RelativeLayout) rootView, desc,
                searchText, title, top);
        }
        // Example: if search_text is missing, id still holds R.id.search_text, and its resource
        // name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
