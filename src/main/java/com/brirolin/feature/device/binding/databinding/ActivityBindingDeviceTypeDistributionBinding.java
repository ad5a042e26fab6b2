/*
 * Wraps the activity_binding_device_type_distribution layout, exposing a RecyclerView, a title
 * text view and the top navigation bar under a LinearLayout root. inflate builds the tree and bind
 * looks up the three ids in order. bind either returns a binding with every field set or throws
 * naming the first id it could not find.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceTypeDistributionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView title;
    @NonNull
    public final BasicNavigationPageTop top;

    private ActivityBindingDeviceTypeDistributionBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView list, @NonNull TextView title, @NonNull BasicNavigationPageTop top) {
        this.rootLayout = rootLayout;
        this.list = list;
        this.title = title;
        this.top = top;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDeviceTypeDistributionBinding inflate(@NonNull
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to build layout params during inflation, and the root is added to it
     * afterwards only if asked. That step needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static ActivityBindingDeviceTypeDistributionBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_device_type_distribution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceTypeDistributionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With three lookups, a missing list stops the search at once, so title and top are not
        // checked even if they exist; the error then names list.
        missingId: {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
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

            // Reached only if list, title and top were all found. The root must be a LinearLayout
            // for the cast to succeed.
            return new ActivityBindingDeviceTypeDistributionBinding((LinearLayout) rootView, list,
                    title, top);
        }
        // Converts the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
