/*
 * Holds typed references to the thirty-seven child views of the activity_real_play layout, whose
 * root is a LinearLayout. inflate builds that tree and hands it to bind, and bind can also take a
 * tree built elsewhere. bind looks up each id in alphabetical field order, stops at the first
 * absent one and throws a NullPointerException naming it; otherwise it passes every view to the
 * private constructor. Many controls appear twice, under a plain name and with a Large suffix, and
 * bind requires both of each pair, so the layout must contain both sets at once.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityRealPlayBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bottomShadowIv;

    /**
     * controlIv and controlIvLarge are separate views with distinct ids, so a change made through
     * one field does not reach the other. The same holds for each plain and Large pair below.
     */
    @NonNull
    public final ImageView controlIv;

    @NonNull
    public final ImageView controlIvLarge;

    @NonNull
    public final LinearLayout deviceLl;

    /**
     * Typed ListView, so the view under device_lv must be a ListView or a subclass. No adapter is
     * set here; its rows come from whatever a caller supplies.
     */
    @NonNull
    public final ListView deviceLv;

    @NonNull
    public final ImageView dpadDownIv;

    @NonNull
    public final ImageView dpadDownIvLarge;

    @NonNull
    public final ImageView dpadLeftIv;

    @NonNull
    public final ImageView dpadLeftIvLarge;

    @NonNull
    public final ImageView dpadRightIv;

    @NonNull
    public final ImageView dpadRightIvLarge;

    /**
     * dpadRl and dpadRlLarge are kept as fields independent of the arrow ImageViews. The binding
     * records no parent-child link between any of them.
     */
    @NonNull
    public final RelativeLayout dpadRl;

    @NonNull
    public final RelativeLayout dpadRlLarge;

    @NonNull
    public final ImageView dpadUpIv;

    @NonNull
    public final ImageView dpadUpIvLarge;

    @NonNull
    public final RelativeLayout fullFunRl;

    /**
     * fullScreenIv has no Large counterpart, and smallScreenIvLarge has no plain one. Both are
     * still required by bind.
     */
    @NonNull
    public final ImageView fullScreenIv;

    @NonNull
    public final LinearLayout funLl;

    @NonNull
    public final LinearLayout llLoadingContainer;

    @NonNull
    public final LinearLayout llNavContainer;

    @NonNull
    public final ImageView micIv;

    @NonNull
    public final ImageView micIvLarge;

    /**
     * Typed Button: a view of another class under open_door_btn makes bind throw
     * ClassCastException at the lookup, not the NullPointerException used for absent ids.
     */
    @NonNull
    public final Button openDoorBtn;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * This class only holds the reference and registers no surface callbacks on it.
     */
    @NonNull
    public final SurfaceView realplayIdSurfaceV;

    @NonNull
    public final TextView resolutionTv;

    @NonNull
    public final TextView resolutionTvLarge;

    @NonNull
    public final ImageView smallScreenIvLarge;

    @NonNull
    public final ImageView speakerIv;

    @NonNull
    public final ImageView speakerIvLarge;

    @NonNull
    public final TextView titleTvLarge;

    @NonNull
    public final ImageView topShadowIv;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView tvPlayBack;

    /**
     * Unlike the other text fields, which are TextView, this one is AppCompatTextView. A plain
     * TextView under tv_title would fail the cast in bind.
     */
    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final RelativeLayout videoRl;

    /**
     * Parameters follow the fields' alphabetical order, matching the new call in bind. Many
     * arguments share a type, so swapping two of the same type would compile without error but
     * leave fields pointing at the wrong views.
     */
    private ActivityRealPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomShadowIv,
                                    @NonNull ImageView controlIv, @NonNull ImageView controlIvLarge,
                                    @NonNull LinearLayout deviceLl, @NonNull ListView deviceLv,
                                    @NonNull ImageView dpadDownIv, @NonNull ImageView dpadDownIvLarge,
                                    @NonNull ImageView dpadLeftIv, @NonNull ImageView dpadLeftIvLarge,
                                    @NonNull ImageView dpadRightIv, @NonNull ImageView dpadRightIvLarge,
                                    @NonNull RelativeLayout dpadRl, @NonNull RelativeLayout dpadRlLarge,
                                    @NonNull ImageView dpadUpIv, @NonNull ImageView dpadUpIvLarge,
                                    @NonNull RelativeLayout fullFunRl, @NonNull ImageView fullScreenIv,
                                    @NonNull LinearLayout funLl, @NonNull LinearLayout llLoadingContainer,
                                    @NonNull LinearLayout llNavContainer, @NonNull ImageView micIv,
                                    @NonNull ImageView micIvLarge, @NonNull Button openDoorBtn,
                                    @NonNull ProgressBar progressBar, @NonNull SurfaceView realplayIdSurfaceV,
                                    @NonNull TextView resolutionTv, @NonNull TextView resolutionTvLarge,
                                    @NonNull ImageView smallScreenIvLarge, @NonNull ImageView speakerIv,
                                    @NonNull ImageView speakerIvLarge, @NonNull TextView titleTvLarge,
                                    @NonNull ImageView topShadowIv, @NonNull TextView tvBack,
                                    @NonNull TextView tvLoading, @NonNull TextView tvPlayBack,
                                    @NonNull AppCompatTextView tvTitle, @NonNull RelativeLayout videoRl) {
        // Each field is assigned once here and is final, so the references stay tied to the view
        // tree passed to bind.
        this.rootView = rootView;
        this.bottomShadowIv = bottomShadowIv;
        this.controlIv = controlIv;
        this.controlIvLarge = controlIvLarge;
        this.deviceLl = deviceLl;
        this.deviceLv = deviceLv;
        this.dpadDownIv = dpadDownIv;
        this.dpadDownIvLarge = dpadDownIvLarge;
        this.dpadLeftIv = dpadLeftIv;
        this.dpadLeftIvLarge = dpadLeftIvLarge;
        this.dpadRightIv = dpadRightIv;
        this.dpadRightIvLarge = dpadRightIvLarge;
        this.dpadRl = dpadRl;
        this.dpadRlLarge = dpadRlLarge;
        this.dpadUpIv = dpadUpIv;
        this.dpadUpIvLarge = dpadUpIvLarge;
        this.fullFunRl = fullFunRl;
        this.fullScreenIv = fullScreenIv;
        this.funLl = funLl;
        this.llLoadingContainer = llLoadingContainer;
        this.llNavContainer = llNavContainer;
        this.micIv = micIv;
        this.micIvLarge = micIvLarge;
        this.openDoorBtn = openDoorBtn;
        this.progressBar = progressBar;
        this.realplayIdSurfaceV = realplayIdSurfaceV;
        this.resolutionTv = resolutionTv;
        this.resolutionTvLarge = resolutionTvLarge;
        this.smallScreenIvLarge = smallScreenIvLarge;
        this.speakerIv = speakerIv;
        this.speakerIvLarge = speakerIvLarge;
        this.titleTvLarge = titleTvLarge;
        this.topShadowIv = topShadowIv;
        this.tvBack = tvBack;
        this.tvLoading = tvLoading;
        this.tvPlayBack = tvPlayBack;
        this.tvTitle = tvTitle;
        this.videoRl = videoRl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root checked and cast in bind, not a copy.
        return rootView;
    }

    @NonNull
    public static ActivityRealPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null for parent means the root's layout_ attributes are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRealPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflation never attaches, so the inflater gives root layout parameters generated from
        // parent, and bind always receives the layout's own root instead of parent.
        View root = inflater.inflate(R.layout.activity_real_play, parent, false);
        if (attachToParent) {
            // addView places root after parent's existing children, using the layout parameters
            // the inflater just assigned.
            parent.addView(root);
        }
        // bind runs after attaching, so if a lookup fails, root stays added to parent when the
        // exception propagates.
        return bind(root);
    }

    @NonNull
    public static ActivityRealPlayBinding bind(@NonNull View rootView) {
        int id;
        // Every null lookup breaks out of this labeled block to the error code after it. id is set
        // before each lookup, so it names the failing view when the break happens.
        missingId:
        {
            id = R.id.bottom_shadow_iv;
            // If bottom_shadow_iv is absent, no later lookup runs, so an error naming a later id
            // means every earlier one was found.
            ImageView bottomShadowIv = ViewBindings.findChildViewById(rootView, id);
            if (bottomShadowIv == null) {
                break missingId;
            }

            id = R.id.control_iv;
            ImageView controlIv = ViewBindings.findChildViewById(rootView, id);
            if (controlIv == null) {
                break missingId;
            }

            id = R.id.control_iv_large;
            ImageView controlIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (controlIvLarge == null) {
                break missingId;
            }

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

            id = R.id.dpad_down_iv;
            ImageView dpadDownIv = ViewBindings.findChildViewById(rootView, id);
            if (dpadDownIv == null) {
                break missingId;
            }

            id = R.id.dpad_down_iv_large;
            ImageView dpadDownIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (dpadDownIvLarge == null) {
                break missingId;
            }

            id = R.id.dpad_left_iv;
            ImageView dpadLeftIv = ViewBindings.findChildViewById(rootView, id);
            if (dpadLeftIv == null) {
                break missingId;
            }

            id = R.id.dpad_left_iv_large;
            ImageView dpadLeftIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (dpadLeftIvLarge == null) {
                break missingId;
            }

            id = R.id.dpad_right_iv;
            ImageView dpadRightIv = ViewBindings.findChildViewById(rootView, id);
            if (dpadRightIv == null) {
                break missingId;
            }

            id = R.id.dpad_right_iv_large;
            ImageView dpadRightIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (dpadRightIvLarge == null) {
                break missingId;
            }

            id = R.id.dpad_rl;
            RelativeLayout dpadRl = ViewBindings.findChildViewById(rootView, id);
            if (dpadRl == null) {
                break missingId;
            }

            id = R.id.dpad_rl_large;
            RelativeLayout dpadRlLarge = ViewBindings.findChildViewById(rootView, id);
            if (dpadRlLarge == null) {
                break missingId;
            }

            id = R.id.dpad_up_iv;
            ImageView dpadUpIv = ViewBindings.findChildViewById(rootView, id);
            if (dpadUpIv == null) {
                break missingId;
            }

            id = R.id.dpad_up_iv_large;
            ImageView dpadUpIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (dpadUpIvLarge == null) {
                break missingId;
            }

            id = R.id.full_fun_rl;
            RelativeLayout fullFunRl = ViewBindings.findChildViewById(rootView, id);
            if (fullFunRl == null) {
                break missingId;
            }

            id = R.id.full_screen_iv;
            ImageView fullScreenIv = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenIv == null) {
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

            id = R.id.mic_iv_large;
            ImageView micIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (micIvLarge == null) {
                break missingId;
            }

            id = R.id.open_door_btn;
            Button openDoorBtn = ViewBindings.findChildViewById(rootView, id);
            if (openDoorBtn == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.realplay_id_surface_v;
            SurfaceView realplayIdSurfaceV = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdSurfaceV == null) {
                break missingId;
            }

            id = R.id.resolution_tv;
            TextView resolutionTv = ViewBindings.findChildViewById(rootView, id);
            if (resolutionTv == null) {
                break missingId;
            }

            id = R.id.resolution_tv_large;
            TextView resolutionTvLarge = ViewBindings.findChildViewById(rootView, id);
            if (resolutionTvLarge == null) {
                break missingId;
            }

            id = R.id.small_screen_iv_large;
            ImageView smallScreenIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (smallScreenIvLarge == null) {
                break missingId;
            }

            id = R.id.speaker_iv;
            ImageView speakerIv = ViewBindings.findChildViewById(rootView, id);
            if (speakerIv == null) {
                break missingId;
            }

            id = R.id.speaker_iv_large;
            ImageView speakerIvLarge = ViewBindings.findChildViewById(rootView, id);
            if (speakerIvLarge == null) {
                break missingId;
            }

            id = R.id.title_tv_large;
            TextView titleTvLarge = ViewBindings.findChildViewById(rootView, id);
            if (titleTvLarge == null) {
                break missingId;
            }

            id = R.id.top_shadow_iv;
            ImageView topShadowIv = ViewBindings.findChildViewById(rootView, id);
            if (topShadowIv == null) {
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

            id = R.id.tv_play_back;
            TextView tvPlayBack = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.video_rl;
            RelativeLayout videoRl = ViewBindings.findChildViewById(rootView, id);
            if (videoRl == null) {
                break missingId;
            }

            // Reached only after all thirty-seven lookups succeed. The cast needs the root given
            // to bind to be a LinearLayout, or a ClassCastException is thrown even though every
            // child was found.
            return new ActivityRealPlayBinding((LinearLayout) rootView, bottomShadowIv, controlIv, controlIvLarge,
                    deviceLl, deviceLv, dpadDownIv, dpadDownIvLarge, dpadLeftIv, dpadLeftIvLarge, dpadRightIv,
                    dpadRightIvLarge, dpadRl, dpadRlLarge, dpadUpIv, dpadUpIvLarge, fullFunRl, fullScreenIv, funLl,
                    llLoadingContainer, llNavContainer, micIv, micIvLarge, openDoorBtn, progressBar, realplayIdSurfaceV,
                    resolutionTv, resolutionTvLarge, smallScreenIvLarge, speakerIv, speakerIvLarge, titleTvLarge,
                    topShadowIv, tvBack, tvLoading, tvPlayBack, tvTitle, videoRl);
        }
        // Example: a layout with every view except video_rl passes thirty-six lookups and breaks
        // at the last with id = R.id.video_rl, so the message ends with a name of the form
        // package:id/video_rl. getResourceName always gets a real resource here, since id only
        // ever takes R.id values.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
