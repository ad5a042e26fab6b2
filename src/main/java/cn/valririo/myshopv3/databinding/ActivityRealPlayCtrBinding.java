/*
 * Binds the activity_real_play_ctr layout. inflate builds the tree from that resource and hands it
 * to bind. bind requires four child views by id and stops at the first one missing, throwing an
 * error that names its resource. The result holds the root twice: as the private rootView returned
 * by getRoot, and as the public root field. Both come from the same cast of the bound view.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityRealPlayCtrBinding implements ViewBinding
{

    /**
     * Returned by getRoot as a LinearLayout. It refers to the same object as the public root
     * field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView openDoorBtn;

    @NonNull
    public final LinearLayout openDoorLl;

    @NonNull
    public final AppCompatImageView realTalkBtn;

    @NonNull
    public final TextView realTalkTv;

    /**
     * Assigned from the same cast of rootView as the private field, so root and getRoot() give the
     * identical LinearLayout.
     */
    @NonNull
    public final LinearLayout root;

    private ActivityRealPlayCtrBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView openDoorBtn, @NonNull LinearLayout openDoorLl, @NonNull AppCompatImageView realTalkBtn, @NonNull TextView realTalkTv, @NonNull LinearLayout root)
    {
        this.rootView = rootView;
        this.openDoorBtn = openDoorBtn;
        this.openDoorLl = openDoorLl;
        this.realTalkBtn = realTalkBtn;
        this.realTalkTv = realTalkTv;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityRealPlayCtrBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRealPlayCtrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Only the layout params come from parent here. The view is attached by the explicit
        // addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_real_play_ctr, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRealPlayCtrBinding bind(@NonNull View rootView)
    {
        int id;
        // The block ends only by return or break. Reaching the code after it means a lookup
        // returned null and id names that view. For example, if open_door_btn, open_door_ll and
        // real_talk_btn are found but real_talk_tv is not, id is R.id.real_talk_tv.
        missingId:
        {
            id = R.id.open_door_btn;
            // The generic result is cast to AppCompatImageView at this assignment. A view with
            // this id but another class throws ClassCastException instead of being reported as
            // missing.
            AppCompatImageView openDoorBtn = ViewBindings.findChildViewById(rootView, id);
            if (openDoorBtn == null)
            {
                break missingId;
            }

            id = R.id.open_door_ll;
            LinearLayout openDoorLl = ViewBindings.findChildViewById(rootView, id);
            if (openDoorLl == null)
            {
                break missingId;
            }

            id = R.id.real_talk_btn;
            AppCompatImageView realTalkBtn = ViewBindings.findChildViewById(rootView, id);
            if (realTalkBtn == null)
            {
                break missingId;
            }

            id = R.id.real_talk_tv;
            TextView realTalkTv = ViewBindings.findChildViewById(rootView, id);
            if (realTalkTv == null)
            {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, and only after all
            // four lookups have passed.
            LinearLayout root = (LinearLayout) rootView;

            return new ActivityRealPlayCtrBinding((LinearLayout) rootView, openDoorBtn, openDoorLl, realTalkBtn, realTalkTv, root);
        }
        // getResourceName gives the "package:type/entry" form, so the message names the missing
        // view by its entry name rather than by a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
