/*
 * Inflates or binds the play screen under a LinearLayout root and resolves thirteen required
 * children into public final fields, including a ListView, a Button, two image toggles and a
 * loading area. Both inflate overloads funnel into bind, which looks up each view in declaration
 * order while tracking the current ID. Only when all lookups succeed does bind call the private
 * constructor; the first missing ID instead throws an exception naming that resource. The binding
 * holds no state other than these view references.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * Each field refers to a view inside the inflated layout and never changes after construction.
 */
public final class ActivityPlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout deviceLl;
    @NonNull
    public final ListView deviceLv;
    @NonNull
    public final LinearLayout funLl;
    @NonNull
    public final LinearLayout llLoadingContainer;
    @NonNull
    public final LinearLayout llNavContainer;
    @NonNull
    public final ImageView micIv;
    @NonNull
    public final Button openDoorBtn;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView speakerIv;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvLoading;
    /**
     * Typed as AppCompatTextView rather than TextView, so bind requires the view with ID tv_title
     * to be an AppCompatTextView or a subclass.
     */
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final ImageView vedioview;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private ActivityPlayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deviceLl,
            @NonNull ListView deviceLv, @NonNull LinearLayout funLl,
            @NonNull LinearLayout llLoadingContainer, @NonNull LinearLayout llNavContainer,
            @NonNull ImageView micIv, @NonNull Button openDoorBtn, @NonNull ProgressBar progressBar,
            @NonNull ImageView speakerIv, @NonNull TextView tvBack, @NonNull TextView tvLoading,
            @NonNull AppCompatTextView tvTitle, @NonNull ImageView vedioview) {
        this.rootView = rootView;
        this.deviceLl = deviceLl;
        this.deviceLv = deviceLv;
        this.funLl = funLl;
        this.llLoadingContainer = llLoadingContainer;
        this.llNavContainer = llNavContainer;
        this.micIv = micIv;
        this.openDoorBtn = openDoorBtn;
        this.progressBar = progressBar;
        this.speakerIv = speakerIv;
        this.tvBack = tvBack;
        this.tvLoading = tvLoading;
        this.tvTitle = tvTitle;
        this.vedioview = vedioview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, which bind needs; the parent is
        // used only to build LayoutParams.
        View root = inflater.inflate(R.layout.activity_play, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayBinding bind(@NonNull View rootView) {
        int id;
        // A break here skips the return and falls through to the exception below, with id holding
        // the ID that failed.
        missingId: {
            id = R.id.device_ll;
            LinearLayout deviceLl = ViewBindings.findChildViewById(rootView, id);
            if (deviceLl == null) {
                break missingId;
            }

            id = R.id.device_lv;
            ListView deviceLv = ViewBindings.findChildViewById(rootView, id);
            if (deviceLv == null) {
                break missingId;
            }

            id = R.id.fun_ll;
            LinearLayout funLl = ViewBindings.findChildViewById(rootView, id);
            if (funLl == null) {
                break missingId;
            }

            id = R.id.ll_loading_container;
            LinearLayout llLoadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingContainer == null) {
                break missingId;
            }

            id = R.id.ll_nav_container;
            LinearLayout llNavContainer = ViewBindings.findChildViewById(rootView, id);
            if (llNavContainer == null) {
                break missingId;
            }

            id = R.id.mic_iv;
            ImageView micIv = ViewBindings.findChildViewById(rootView, id);
            if (micIv == null) {
                break missingId;
            }

            id = R.id.open_door_btn;
            Button openDoorBtn = ViewBindings.findChildViewById(rootView, id);
            if (openDoorBtn == null) {
                break missingId;
            }

            // Uses the camel-case resource name progressBar, matching R.id.progressBar rather than
            // a snake_case form.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.speaker_iv;
            ImageView speakerIv = ViewBindings.findChildViewById(rootView, id);
            if (speakerIv == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            id = R.id.tv_title;
            // The lookup result is cast to AppCompatTextView; a plain TextView with this ID throws
            // ClassCastException here instead of breaking out.
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vedioview;
            ImageView vedioview = ViewBindings.findChildViewById(rootView, id);
            if (vedioview == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; a root that is not a LinearLayout
            // throws ClassCastException at this cast.
            return new ActivityPlayBinding((LinearLayout) rootView, deviceLl, deviceLv, funLl, llLoadingContainer,
                    llNavContainer, micIv, openDoorBtn, progressBar, speakerIv, tvBack, tvLoading, tvTitle,
                    vedioview);
        }
        // Example: if device_ll is found but device_lv is not, id equals R.id.device_lv and the
        // message names device_lv in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, because the block stops at the first break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
