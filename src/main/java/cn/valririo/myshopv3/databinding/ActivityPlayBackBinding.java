/*
 * Inflates or binds the playback screen under a RelativeLayout root and resolves thirteen required
 * children into public final fields, among them a SeekBar, a ProgressBar and four time text views.
 * Both inflate overloads delegate to bind. bind looks up each view in a fixed order, remembers the
 * current ID, and builds the binding only when every lookup succeeded. The first missing ID throws
 * at once, naming that resource, so later views are never checked and no field is null in a
 * returned binding.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * Keeps direct references to the layout's views for as long as the binding is held.
 */
public final class ActivityPlayBackBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView allTimeTv;
    @NonNull
    public final TextView currentTimeTv;
    @NonNull
    public final LinearLayout llLoadingContainer;
    @NonNull
    public final LinearLayout llNavContainer;
    @NonNull
    public final TextView positionTimeTv;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final LinearLayout seekTimeLl;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvLoading;
    @NonNull
    public final TextView tvTitle;
    /**
     * Declared as ImageView, so bind requires the view with this ID to be an ImageView or a
     * subclass.
     */
    @NonNull
    public final ImageView vedioview;
    @NonNull
    public final TextView videoTimeTv;

    /**
     * Private: instances come only from bind, which guarantees every argument is non-null.
     */
    private ActivityPlayBackBinding(@NonNull RelativeLayout rootView, @NonNull TextView allTimeTv,
            @NonNull TextView currentTimeTv, @NonNull LinearLayout llLoadingContainer,
            @NonNull LinearLayout llNavContainer, @NonNull TextView positionTimeTv,
            @NonNull ProgressBar progressBar, @NonNull SeekBar seekBar,
            @NonNull LinearLayout seekTimeLl, @NonNull TextView tvBack, @NonNull TextView tvLoading,
            @NonNull TextView tvTitle, @NonNull ImageView vedioview, @NonNull TextView videoTimeTv) {
        this.rootView = rootView;
        this.allTimeTv = allTimeTv;
        this.currentTimeTv = currentTimeTv;
        this.llLoadingContainer = llLoadingContainer;
        this.llNavContainer = llNavContainer;
        this.positionTimeTv = positionTimeTv;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.seekTimeLl = seekTimeLl;
        this.tvBack = tvBack;
        this.tvLoading = tvLoading;
        this.tvTitle = tvTitle;
        this.vedioview = vedioview;
        this.videoTimeTv = videoTimeTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayBackBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes without LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the call returns the layout root, not the parent; the parent
        // only supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_play_back, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayBackBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the view that was not found.
        int id;
        // Leaving this block without reaching the return means a lookup failed.
        missingId: {
            id = R.id.all_time_tv;
            // findChildViewById searches rootView's children only; the result is cast to the local
            // variable's type.
            TextView allTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (allTimeTv == null) {
                break missingId;
            }

            id = R.id.current_time_tv;
            TextView currentTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (currentTimeTv == null) {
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

            id = R.id.position_time_tv;
            TextView positionTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (positionTimeTv == null) {
                break missingId;
            }

            // This resource ID is written in camel case, unlike the snake_case IDs around it, so
            // R.id.progressBar is the matching constant.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.seek_time_ll;
            LinearLayout seekTimeLl = ViewBindings.findChildViewById(rootView, id);
            if (seekTimeLl == null) {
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
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vedioview;
            ImageView vedioview = ViewBindings.findChildViewById(rootView, id);
            if (vedioview == null) {
                break missingId;
            }

            id = R.id.video_time_tv;
            TextView videoTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (videoTimeTv == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; a root that is not a RelativeLayout
            // throws ClassCastException here.
            return new ActivityPlayBackBinding((RelativeLayout) rootView, allTimeTv, currentTimeTv,
                    llLoadingContainer, llNavContainer, positionTimeTv, progressBar, seekBar, seekTimeLl,
                    tvBack, tvLoading, tvTitle, vedioview, videoTimeTv);
        }
        // Example: if every view through seek_time_ll is found but tv_back is not, id equals
        // R.id.tv_back and the message names tv_back in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked exception; only the first missing view in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
