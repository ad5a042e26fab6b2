/*
 * Gives typed access to the fragment_first_tab layout, whose root LinearLayout is the only view it
 * exposes. Both inflate methods end in bind, which needs no child lookups, so it fails only on a
 * null root or one that is not a LinearLayout.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.valririo.myshopv3.R;

public final class FragmentFirstTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout firstTabLl;

    private FragmentFirstTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstTabLl) {
        this.rootView = rootView;
        this.firstTabLl = firstTabLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirstTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the larger bindings, false keeps the inflated root, not the parent, as the view
        // passed on to bind.
        View root = inflater.inflate(R.layout.fragment_first_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirstTabBinding bind(@NonNull View rootView) {
        // Checked by hand because bind performs no child lookups that would otherwise fail on a
        // null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // firstTabLl is the root itself, not a child; the cast throws ClassCastException when the
        // root is not a LinearLayout.
        LinearLayout firstTabLl = (LinearLayout) rootView;

        return new FragmentFirstTabBinding((LinearLayout) rootView, firstTabLl);
    }
}
