/*
 * Binds the four TextViews of the pop_resolution_selector layout, under a LinearLayout root, to
 * public final fields. inflate builds the tree and calls bind. bind looks up balance_tv,
 * flunet_tv, hd_tv and super_tv in that order and throws a NullPointerException naming the first
 * one missing.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class PopResolutionSelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView balanceTv;

    @NonNull
    public final TextView flunetTv;

    @NonNull
    public final TextView hdTv;

    @NonNull
    public final TextView superTv;

    /**
     * The four TextView arguments share one type, so their order must match the call in bind, or
     * fields would silently hold the wrong views.
     */
    private PopResolutionSelectorBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceTv,
                                         @NonNull TextView flunetTv, @NonNull TextView hdTv, @NonNull TextView superTv) {
        this.rootView = rootView;
        this.balanceTv = balanceTv;
        this.flunetTv = flunetTv;
        this.hdTv = hdTv;
        this.superTv = superTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopResolutionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopResolutionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflates without attaching so bind always sees the layout's own root. When
        // attachToParent is true, the root is added to parent afterwards.
        View root = inflater.inflate(R.layout.pop_resolution_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopResolutionSelectorBinding bind(@NonNull View rootView) {
        int id;
        // Example: if hd_tv is missing, balance_tv and flunet_tv are found, id is set to
        // R.id.hd_tv, and the null lookup breaks past the return. id then names hd_tv in the
        // exception message.
        missingId:
        {
            id = R.id.balance_tv;
            TextView balanceTv = ViewBindings.findChildViewById(rootView, id);
            if (balanceTv == null) {
                break missingId;
            }

            id = R.id.flunet_tv;
            TextView flunetTv = ViewBindings.findChildViewById(rootView, id);
            if (flunetTv == null) {
                break missingId;
            }

            id = R.id.hd_tv;
            TextView hdTv = ViewBindings.findChildViewById(rootView, id);
            if (hdTv == null) {
                break missingId;
            }

            id = R.id.super_tv;
            TextView superTv = ViewBindings.findChildViewById(rootView, id);
            if (superTv == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a LinearLayout, otherwise
            // ClassCastException is thrown here.
            return new PopResolutionSelectorBinding((LinearLayout) rootView, balanceTv, flunetTv, hdTv, superTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
