/*
 * Connects the activity_privacy layout to typed view references. inflate builds the view tree from
 * that resource and passes it to bind. bind finds the three required child views by id and wraps
 * them. Each field is set once, in the private constructor, so every instance holds non-null views
 * from a single tree.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityPrivacyBinding implements ViewBinding
{

    /**
     * Private, and reached only through getRoot, which returns it as a LinearLayout instead of
     * ViewBinding's plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAgree;

    @NonNull
    public final Button btnDisagree;

    @NonNull
    public final TextView tvPrivacy;

    private ActivityPrivacyBinding(@NonNull LinearLayout rootView, @NonNull Button btnAgree, @NonNull Button btnDisagree, @NonNull TextView tvPrivacy)
    {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.tvPrivacy = tvPrivacy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // With false, parent only supplies layout params and the view is not attached. When
        // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_privacy, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyBinding bind(@NonNull View rootView)
    {
        int id;
        // id is reassigned before each lookup, so a break leaves it holding the view that was not
        // found. The lookups run in the alphabetical order of the field names.
        missingId:
        {
            id = R.id.btn_agree;
            Button btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null)
            {
                break missingId;
            }

            id = R.id.btn_disagree;
            Button btnDisagree = ViewBindings.findChildViewById(rootView, id);
            if (btnDisagree == null)
            {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null)
            {
                break missingId;
            }

            // The LinearLayout cast runs only after all three lookups succeed. A missing view is
            // therefore reported before a wrong root type could throw ClassCastException.
            return new ActivityPrivacyBinding((LinearLayout) rootView, btnAgree, btnDisagree, tvPrivacy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
