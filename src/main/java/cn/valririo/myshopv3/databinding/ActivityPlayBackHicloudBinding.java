/*
 * Holds typed references to the thirteen child views of the activity_play_back_hicloud layout,
 * whose root is a RelativeLayout. Both inflate methods build the view tree and pass it to bind,
 * and bind can also be given a tree built elsewhere. bind looks up every required id in a fixed
 * order and hands the found views to the private constructor. If any id is absent, no instance is
 * made and a NullPointerException names the first missing id.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityPlayBackHicloudBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose RelativeLayout return type narrows
     * ViewBinding's View so callers need no cast.
     */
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
     * Typed SurfaceView: if the view under vedioview is another class, the assignment in bind
     * throws ClassCastException instead of reaching the missing-id error.
     */
    @NonNull
    public final SurfaceView vedioview;

    @NonNull
    public final TextView videoTimeTv;

    /**
     * Private, so every instance comes from bind, which checks each argument for null before
     * calling it.
     */
    private ActivityPlayBackHicloudBinding(@NonNull RelativeLayout rootView, @NonNull TextView allTimeTv,
                                           @NonNull TextView currentTimeTv, @NonNull LinearLayout llLoadingContainer,
                                           @NonNull LinearLayout llNavContainer, @NonNull TextView positionTimeTv,
                                           @NonNull ProgressBar progressBar, @NonNull SeekBar seekBar,
                                           @NonNull LinearLayout seekTimeLl, @NonNull TextView tvBack,
                                           @NonNull TextView tvLoading, @NonNull TextView tvTitle,
                                           @NonNull SurfaceView vedioview, @NonNull TextView videoTimeTv) {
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
    public static ActivityPlayBackHicloudBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no container to resolve against,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayBackHicloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters and
        // bind always receives the layout's own root rather than parent.
        View root = inflater.inflate(R.layout.activity_play_back_hicloud, parent, false);
        if (attachToParent) {
            // bind runs after this, so a failed lookup throws with root already added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayBackHicloudBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the error code below it. id is
        // set before each lookup, so after a break it still holds the id that was not found.
        missingId:
        {
            id = R.id.all_time_tv;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when no view carries the id.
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
            SurfaceView vedioview = ViewBindings.findChildViewById(rootView, id);
            if (vedioview == null) {
                break missingId;
            }

            id = R.id.video_time_tv;
            TextView videoTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (videoTimeTv == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The cast needs the root to be a
            // RelativeLayout, or a ClassCastException is thrown here.
            return new ActivityPlayBackHicloudBinding((RelativeLayout) rootView, allTimeTv, currentTimeTv,
                    llLoadingContainer, llNavContainer, positionTimeTv, progressBar, seekBar, seekTimeLl, tvBack,
                    tvLoading, tvTitle, vedioview, videoTimeTv);
        }
        // Example: if tv_back is missing, the first eight lookups pass, id becomes R.id.tv_back
        // and that lookup returns null. The message is "Missing required view with ID: " followed
        // by a name of the form package:id/tv_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
