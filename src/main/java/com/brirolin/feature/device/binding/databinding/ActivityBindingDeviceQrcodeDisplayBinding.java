/*
 * Gives typed access to the activity_binding_device_qrcode_display layout: a QR code image, an
 * animation image, a light-style checkbox, a sub-style button, a text view and the top navigation
 * bar, all under a RelativeLayout root. inflate creates the tree, and bind checks the six ids one
 * at a time in declaration order. Only when every view is present does bind return an instance;
 * the first missing id ends the search and is reported by name. The public fields are final and
 * are set once in the private constructor.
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

import com.brirolin.base.ui.design.BasicCheckboxSelectS_Light;
import com.brirolin.base.ui.design.BasicFilledButtonSub;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceQrcodeDisplayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView animation;
    @NonNull
    public final BasicCheckboxSelectS_Light checked;
    @NonNull
    public final BasicFilledButtonSub next;
    @NonNull
    public final TextView otherBindingType;
    @NonNull
    public final ImageView qrcode;
    @NonNull
    public final BasicNavigationPageTop top;

    private ActivityBindingDeviceQrcodeDisplayBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView animation, @NonNull BasicCheckboxSelectS_Light checked, @NonNull BasicFilledButtonSub next, @NonNull TextView otherBindingType, @NonNull ImageView qrcode, @NonNull BasicNavigationPageTop top) {
        this.rootLayout = rootLayout;
        this.animation = animation;
        this.checked = checked;
        this.next = next;
        this.otherBindingType = otherBindingType;
        this.qrcode = qrcode;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment, so the root has no layout params from a
     * container; this suits an activity's content view.
     */
    @NonNull
    public static ActivityBindingDeviceQrcodeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, then adds the root to parent only on request. A
     * null parent together with attachToParent set to true fails at addView.
     */
    @NonNull
    public static ActivityBindingDeviceQrcodeDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_device_qrcode_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceQrcodeDisplayBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any failed lookup breaks out of this block with id still holding the id that failed. For
        // instance, if animation and checked are present but next is missing, the break comes at
        // next and the code below reports the resource name of next.
        missingId: {
            id = R.id.animation;
            ImageView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = R.id.checked;
            BasicCheckboxSelectS_Light checked = ViewBindings.findChildViewById(rootView, id);
            if (checked == null) {
                break missingId;
            }

            id = R.id.next;
            BasicFilledButtonSub next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            // The resource name other_binding_type maps to the camel-case field otherBindingType;
            // the field names elsewhere match their ids exactly.
            id = R.id.other_binding_type;
            TextView otherBindingType = ViewBindings.findChildViewById(rootView, id);
            if (otherBindingType == null) {
                break missingId;
            }

            id = R.id.qrcode;
            ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
            if (qrcode == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Every reference passed here has already been checked for null. The root is cast to
            // RelativeLayout, so the layout's top element must be one.
            return new ActivityBindingDeviceQrcodeDisplayBinding((RelativeLayout) rootView,
                    animation, checked, next, otherBindingType, qrcode, top);
        }
        // getResourceName returns the package-qualified name, so the message names the exact id
        // that is missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
