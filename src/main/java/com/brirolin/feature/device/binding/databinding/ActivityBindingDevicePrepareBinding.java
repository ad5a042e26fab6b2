/*
 * Wraps the activity_binding_device_prepare layout so callers get typed, non-null references to
 * six of its child views and to its RelativeLayout root. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each id in a fixed order and creates an instance only
 * when all six are found; otherwise it throws, so a half-filled binding never exists. Callers that
 * already hold an inflated view can call bind directly, and the fields never change after
 * construction.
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

import com.brirolin.base.ui.design.BasicCheckboxSelectS;
import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDevicePrepareBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final BasicCheckboxSelectS checked;
    @NonNull
    public final TextView desc;
    @NonNull
    public final ImageView image;
    @NonNull
    public final BasicFilledButtonFlatShadow next;
    @NonNull
    public final TextView title;
    @NonNull
    public final BasicNavigationPageTop top;

    private ActivityBindingDevicePrepareBinding(@NonNull RelativeLayout rootLayout, @NonNull BasicCheckboxSelectS checked, @NonNull TextView desc, @NonNull ImageView image, @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title, @NonNull BasicNavigationPageTop top) {
        this.rootLayout = rootLayout;
        this.checked = checked;
        this.desc = desc;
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
    public static ActivityBindingDevicePrepareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only so the root gets layout params that suit the
     * parent's type; attaching is left to the next lines. When attachToParent is true, parent must
     * be non-null, since addView is called on it.
     */
    @NonNull
    public static ActivityBindingDevicePrepareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_device_prepare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDevicePrepareBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step writes its id before searching, so after a break the id still names the first
        // view that was not found. For example, if checked is found but desc is not, the block
        // exits at desc and image, next, title and top are never searched.
        missingId: {
            id = R.id.checked;
            BasicCheckboxSelectS checked = ViewBindings.findChildViewById(rootView, id);
            if (checked == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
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

            // Runs only when all six lookups succeeded. The cast requires the layout's root to be
            // a RelativeLayout; any other root type fails here with ClassCastException.
            return new ActivityBindingDevicePrepareBinding((RelativeLayout) rootView, checked,
                    desc, image, next, title, top);
        }
        // Turns the numeric id back into its full resource name, so the message reads "Missing
        // required view with ID: " followed by that name. The exception is a NullPointerException
        // even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
