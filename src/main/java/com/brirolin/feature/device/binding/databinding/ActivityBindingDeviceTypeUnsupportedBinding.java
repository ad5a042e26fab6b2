/*
 * Binds the activity_binding_device_type_unsupported layout, exposing a back image, a title, a
 * description and a plain Button under a RelativeLayout root. It uses only platform widgets for
 * these views. As in the other bindings, inflate builds the tree and bind resolves the four ids in
 * order, throwing at the first missing one. bind returns an instance only when all four are
 * present.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceTypeUnsupportedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView desc;
    /**
     * A standard Button, so callers get only the platform button behaviour here.
     */
    @NonNull
    public final Button next;
    @NonNull
    public final TextView title;

    private ActivityBindingDeviceTypeUnsupportedBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView back, @NonNull TextView desc, @NonNull Button next, @NonNull TextView title) {
        this.rootLayout = rootLayout;
        this.back = back;
        this.desc = desc;
        this.next = next;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDeviceTypeUnsupportedBinding inflate(@NonNull
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with parent for layout params but never attached by the inflater. It is
     * added to parent afterwards only when attachToParent is true, so parent must then be
     * non-null.
     */
    @NonNull
    public static ActivityBindingDeviceTypeUnsupportedBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_device_type_unsupported, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceTypeUnsupportedBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id tracks the lookup in progress, so a break leaves it on the missing view. If back is
        // found but desc is not, id is desc when the block exits, and next and title are never
        // searched.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.next;
            Button next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Each reference here has already been checked for null. The cast expects the layout's
            // root to be a RelativeLayout.
            return new ActivityBindingDeviceTypeUnsupportedBinding((RelativeLayout) rootView, back,
                    desc, next, title);
        }
        // Turns the numeric id into its full resource name and throws a NullPointerException that
        // names it, so a layout without one of the four ids fails when bound, not at a later use.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
