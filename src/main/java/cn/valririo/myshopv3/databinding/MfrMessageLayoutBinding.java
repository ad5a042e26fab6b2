/*
 * Binds a layout with a FrameLayout root and a single required TextView found under the ID tv.
 * inflate creates the view and passes it to bind, which returns the binding or throws when that
 * child is absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding类
 * <p>
 * 对应布局 mfr_message_layout.xml
 */
public final class MfrMessageLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView tv;

    private MfrMessageLayoutBinding(
            @NonNull FrameLayout root,
            @NonNull TextView tv
    ) {
        this.root = root;
        this.tv = tv;
    }

    @NonNull
    public static MfrMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MfrMessageLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToParent true, parent must be non-null, because the view is attached by hand
        // after inflating.
        View root = inflater.inflate(R.layout.mfr_message_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MfrMessageLayoutBinding bind(@NonNull View rootView) {
        // With only one lookup, a break here always means the tv ID was not found.
        int id;
        missingId:
        {
            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new MfrMessageLayoutBinding((FrameLayout) rootView, tv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the FrameLayout given to bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
