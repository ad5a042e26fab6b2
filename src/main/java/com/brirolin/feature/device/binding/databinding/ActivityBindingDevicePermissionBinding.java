/*
 * Binds three required views (desc, setting and top) from a layout rooted in a RelativeLayout.
 * inflate builds the tree, attaches it to the parent if requested, and calls bind. bind looks up
 * each view in order and throws NullPointerException with the first missing resource name. When
 * all three are found, it returns the instance built by the private constructor.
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

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDevicePermissionBinding implements ViewBinding {

    /**
     * Root of the inflated tree, returned by getRoot. bind's cast fails with ClassCastException
     * for any non-RelativeLayout root.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView desc;

    @NonNull
    public final BasicFilledButtonFlatShadow setting;

    @NonNull
    public final BasicNavigationPageTop top;

    /**
     * Private: bind is the only caller, and it calls here only after all three lookups succeed.
     */
    private ActivityBindingDevicePermissionBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull TextView desc,
        @NonNull BasicFilledButtonFlatShadow setting,
        @NonNull BasicNavigationPageTop top
    ) {
        this.rootLayout = rootLayout;
        this.desc = desc;
        this.setting = setting;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDevicePermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the result is unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingDevicePermissionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attach false and then adds the view manually when attachToParent is true.
        // A null parent in that case throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_binding_device_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDevicePermissionBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it naming the first view that could not
        // be found.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.setting;
            BasicFilledButtonFlatShadow setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Reached only after desc, setting and top are all confirmed present.
            return new ActivityBindingDevicePermissionBinding((RelativeLayout) rootView, desc, setting,
                top);
        }
        // Example: if setting is absent, id holds R.id.setting, and the exception message includes
        // that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
