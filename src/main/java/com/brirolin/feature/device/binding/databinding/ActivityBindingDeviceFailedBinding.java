/*
 * Binds the six required views of a layout with a RelativeLayout root. The inflate overloads build
 * the tree and optionally attach it to a parent, then call bind. bind searches for desc, home,
 * image, next, title and top, in that order, below the root. It returns a new instance only when
 * all six are found; otherwise it throws NullPointerException with the resource name of the first
 * missing ID.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceFailedBinding implements ViewBinding {

    /**
     * Root of the bound tree. bind casts its argument to RelativeLayout, so any other root type
     * fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView home;

    @NonNull
    public final ImageView image;

    @NonNull
    public final BasicFilledButtonFlatShadow next;

    @NonNull
    public final TextView title;

    @NonNull
    public final BasicNavigationPageTop top;

    /**
     * Only bind calls this, after it has confirmed that all six child views exist.
     */
    private ActivityBindingDeviceFailedBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull TextView desc,
        @NonNull TextView home,
        @NonNull ImageView image,
        @NonNull BasicFilledButtonFlatShadow next,
        @NonNull TextView title,
        @NonNull BasicNavigationPageTop top
    ) {
        this.rootLayout = rootLayout;
        this.desc = desc;
        this.home = home;
        this.image = image;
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
    public static ActivityBindingDeviceFailedBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the result is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingDeviceFailedBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The attach flag is always false here, and attaching is done by the check below. Passing
        // attachToParent true together with a null parent ends in NullPointerException.
        View root = inflater.inflate(R.layout.activity_binding_device_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceFailedBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching, so a break out of this block carries
        // the ID that was not found.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.home;
            TextView home = ViewBindings.findChildViewById(rootView, id);
            if (home == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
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

            // Example: if image is missing, desc and home were found first, id equals R.id.image,
            // and this line is never reached.
            return new ActivityBindingDeviceFailedBinding((RelativeLayout) rootView, desc, home, image,
                next, title, top);
        }
        // The message uses the resource name of the remembered ID rather than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
