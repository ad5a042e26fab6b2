/*
 * Gives typed access to the views of a layout rooted in a RelativeLayout, including an EditText
 * and a RecyclerView. inflate builds the tree and attaches it only on request, then delegates to
 * bind. bind checks six IDs in order (desc, device_name, list, next, title, top). When all six are
 * present it calls the private constructor; otherwise it throws NullPointerException that names
 * the first missing ID.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceNameConfigureBinding implements ViewBinding {

    /**
     * Exposed through getRoot. bind casts the incoming root to RelativeLayout, so a root of
     * another view type throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView desc;

    @NonNull
    public final EditText deviceName;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final BasicFilledButtonFlatShadow next;

    @NonNull
    public final TextView title;

    @NonNull
    public final BasicNavigationPageTop top;

    /**
     * Reachable only from bind, once every argument has been found to be non-null.
     */
    private ActivityBindingDeviceNameConfigureBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull TextView desc,
        @NonNull EditText deviceName,
        @NonNull RecyclerView list,
        @NonNull BasicFilledButtonFlatShadow next,
        @NonNull TextView title,
        @NonNull BasicNavigationPageTop top
    ) {
        this.rootLayout = rootLayout;
        this.desc = desc;
        this.deviceName = deviceName;
        this.list = list;
        this.next = next;
        this.title = title;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDeviceNameConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached tree with no parent layout, which the caller must attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingDeviceNameConfigureBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The tree is never attached during inflation, only afterwards by addView when
        // attachToParent is true. In that case a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_binding_device_name_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceNameConfigureBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so after a break it identifies exactly the view that
        // was absent. Lookups stop at the first miss.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.device_name;
            EditText deviceName = ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.next;
            BasicFilledButtonFlatShadow next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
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

            // Reached only when all six lookups succeed. The root cast here requires a
            // RelativeLayout.
            return new ActivityBindingDeviceNameConfigureBinding((RelativeLayout) rootView, desc, deviceName,
                list, next, title, top);
        }
        // Example: if list is missing, the search stops there, id holds R.id.list, and the
        // exception message ends with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
