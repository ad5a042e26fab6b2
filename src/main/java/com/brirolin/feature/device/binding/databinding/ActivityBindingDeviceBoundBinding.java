/*
 * Holds typed references to the views of one screen layout whose root is a LinearLayout. inflate
 * creates the view tree without attaching it, adds it to the parent if asked to, and then hands
 * the root to bind. bind looks up the ten required children by ID in a fixed order. If all ten are
 * found, it builds the instance through the private constructor; otherwise it throws
 * NullPointerException naming the first ID that is missing. Callers use getRoot() to reach the
 * tree, for example to set it as an activity's content.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceBoundBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of any other
     * type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout bindAsNew;

    @NonNull
    public final TextView connect;

    @NonNull
    public final TextView connect2;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView name2;

    @NonNull
    public final TextView owner;

    @NonNull
    public final RelativeLayout requestShare;

    @NonNull
    public final BasicNavigationPageTop top;

    /**
     * Private, so instances come only from bind, and only after every view passed in here has been
     * checked for null.
     */
    private ActivityBindingDeviceBoundBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull RelativeLayout bindAsNew,
        @NonNull TextView connect,
        @NonNull TextView connect2,
        @NonNull ImageView icon,
        @NonNull ImageView icon2,
        @NonNull TextView name,
        @NonNull TextView name2,
        @NonNull TextView owner,
        @NonNull RelativeLayout requestShare,
        @NonNull BasicNavigationPageTop top
    ) {
        this.rootLayout = rootLayout;
        this.bindAsNew = bindAsNew;
        this.connect = connect;
        this.connect2 = connect2;
        this.icon = icon;
        this.icon2 = icon2;
        this.name = name;
        this.name2 = name2;
        this.owner = owner;
        this.requestShare = requestShare;
        this.top = top;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDeviceBoundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The caller must place getRoot() into a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingDeviceBoundBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Always inflates with attach set to false and then adds the view by hand. If
        // attachToParent is true and parent is null, parent.addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_binding_device_bound, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceBoundBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, the ID about to be searched is stored in id. A break therefore
        // leaves id naming the absent view, and the first missing view in this order is the one
        // reported.
        missingId: {
            id = R.id.bind_as_new;
            RelativeLayout bindAsNew = ViewBindings.findChildViewById(rootView, id);
            if (bindAsNew == null) {
                break missingId;
            }

            id = R.id.connect;
            TextView connect = ViewBindings.findChildViewById(rootView, id);
            if (connect == null) {
                break missingId;
            }

            id = R.id.connect2;
            TextView connect2 = ViewBindings.findChildViewById(rootView, id);
            if (connect2 == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.name2;
            TextView name2 = ViewBindings.findChildViewById(rootView, id);
            if (name2 == null) {
                break missingId;
            }

            id = R.id.owner;
            TextView owner = ViewBindings.findChildViewById(rootView, id);
            if (owner == null) {
                break missingId;
            }

            id = R.id.request_share;
            RelativeLayout requestShare = ViewBindings.findChildViewById(rootView, id);
            if (requestShare == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Reached only when all ten lookups return non-null views.
            return new ActivityBindingDeviceBoundBinding((LinearLayout) rootView, bindAsNew, connect,
                connect2, icon, icon2, name, name2, owner, requestShare, top);
        }
        // Example: if connect and everything before it are found but connect2 is absent, id still
        // holds R.id.connect2. The message then ends with that ID's resource name, as returned by
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
