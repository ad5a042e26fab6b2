/*
 * Wraps the view tree inflated from R.layout.activity_firmware_upgrade, whose root must be a
 * RelativeLayout. It exposes four children found by id: two BasicMenuTextArrow views, an ImageView
 * and a BasicNavigationPageTop. inflate passes the new tree to bind, which checks the ids in order
 * and throws a NullPointerException naming the first one absent. No public field refers to the
 * root; only getRoot returns it.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicMenuTextArrow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;

/**
 * Built only through bind, so a binding never holds a null view.
 */
public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final BasicMenuTextArrow available;

    @NonNull
    public final ImageView bigIcon;

    @NonNull
    public final BasicMenuTextArrow current;

    @NonNull
    public final BasicNavigationPageTop top;

    private ActivityFirmwareUpgradeBinding(@NonNull RelativeLayout root,
                                           @NonNull BasicMenuTextArrow available, @NonNull ImageView bigIcon,
                                           @NonNull BasicMenuTextArrow current, @NonNull BasicNavigationPageTop top) {
        this.root = root;
        this.available = available;
        this.bigIcon = bigIcon;
        this.current = current;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the RelativeLayout root. The
        // optional addView then puts it under parent, which must be non-null in that case.
        View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block with its id for the error message.
        int id;
        missingId: {
            // If rootView is not a ViewGroup, the child search finds nothing, so the failure then
            // names available, the first id checked.
            id = R.id.available;
            BasicMenuTextArrow available = ViewBindings.findChildViewById(rootView, id);
            if (available == null) {
                break missingId;
            }

            id = R.id.big_icon;
            ImageView bigIcon = ViewBindings.findChildViewById(rootView, id);
            if (bigIcon == null) {
                break missingId;
            }

            id = R.id.current;
            BasicMenuTextArrow current = ViewBindings.findChildViewById(rootView, id);
            if (current == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // The only cast of rootView comes after all four lookups, so a root of another type
            // fails with a ClassCastException only once every child has been found.
            return new ActivityFirmwareUpgradeBinding((RelativeLayout) rootView, available, bigIcon,
                    current, top);
        }
        // For a layout missing only current, the lookups of available and bigIcon pass, id holds
        // R.id.current, and the message ends in id/current.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
