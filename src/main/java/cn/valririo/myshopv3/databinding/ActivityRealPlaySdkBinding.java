/*
 * Binds the activity_real_play_sdk layout, whose root is a FrameLayout, to typed fields. inflate
 * creates the tree from that resource and passes it to bind. bind resolves every required id under
 * the root, one after another. It also builds a nested VideoPlayControlBinding from the
 * play_control_bar view. Only when every lookup and cast succeeds does the private constructor
 * store all references, so each public field of a built instance is non-null. Callers use the
 * instance only after bind returns, because there is no way to create a partly filled one.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.ui.widget.zoomlayout.ZoomLayout;

public final class ActivityRealPlaySdkBinding implements ViewBinding
{

    /**
     * Private, and returned by getRoot with FrameLayout as its declared type. The public root
     * field refers to the same object.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView ctrDown;

    @NonNull
    public final ImageView ctrLeft;

    @NonNull
    public final ImageView ctrRight;

    @NonNull
    public final ImageView ctrUp;

    /**
     * Holds a nested binding object rather than a View. bind builds it from the view found under
     * play_control_bar, before the later lookups run.
     */
    @NonNull
    public final VideoPlayControlBinding playControlBar;

    @NonNull
    public final RelativeLayout playerPlayBtn;

    @NonNull
    public final Button realplayIdCaptureBtn;

    @NonNull
    public final Button realplayIdLevelBalancedBtn;

    @NonNull
    public final Button realplayIdLevelFlunetBtn;

    @NonNull
    public final Button realplayIdLevelHdBtn;

    @NonNull
    public final TextView realplayIdLevelStatus;

    @NonNull
    public final Button realplayIdLevelSuperclearBtn;

    @NonNull
    public final ProgressBar realplayIdPb;

    @NonNull
    public final Button realplayIdPlayStartBtn;

    @NonNull
    public final TextView realplayIdPlayStatus;

    @NonNull
    public final Button realplayIdPlayStopBtn;

    @NonNull
    public final Button realplayIdPtzBtn;

    @NonNull
    public final Button realplayIdRecordStartBtn;

    @NonNull
    public final TextView realplayIdRecordStatus;

    @NonNull
    public final Button realplayIdRecordStopBtn;

    @NonNull
    public final Button realplayIdSoundStartBtn;

    @NonNull
    public final TextView realplayIdSoundStatus;

    @NonNull
    public final Button realplayIdSoundStopBtn;

    /**
     * realplayIdSurfaceV and realplayIdTextureV are both required. bind fails if either one is
     * absent, even though they are separate view types.
     */
    @NonNull
    public final SurfaceView realplayIdSurfaceV;

    @NonNull
    public final Button realplayIdTalkStartBtn;

    @NonNull
    public final TextView realplayIdTalkStatus;

    @NonNull
    public final Button realplayIdTalkStopBtn;

    @NonNull
    public final TextureView realplayIdTextureV;

    @NonNull
    public final RelativeLayout realplayPlayerArea;

    @NonNull
    public final ScrollView realplayPlayerControlArea;

    @NonNull
    public final ImageView realplayRecordIv;

    @NonNull
    public final LinearLayout realplayRecordLy;

    @NonNull
    public final TextView realplayRecordTv;

    /**
     * Set from the same cast of rootView as the private field, so root and getRoot() return the
     * identical FrameLayout.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * A ZoomLayout from the imported zoomlayout widget package. It is the last view resolved in
     * bind, so its absence is reported only when everything before it was found.
     */
    @NonNull
    public final ZoomLayout zoomLayout;

    /**
     * Parameters are positional, and many neighbouring ones share a type such as Button or
     * TextView. Their order must match the argument list in bind exactly; swapping two Buttons
     * would still compile but wire each field to the wrong view.
     */
    private ActivityRealPlaySdkBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImage, @NonNull ImageView ctrDown, @NonNull ImageView ctrLeft, @NonNull ImageView ctrRight, @NonNull ImageView ctrUp, @NonNull VideoPlayControlBinding playControlBar, @NonNull RelativeLayout playerPlayBtn, @NonNull Button realplayIdCaptureBtn, @NonNull Button realplayIdLevelBalancedBtn, @NonNull Button realplayIdLevelFlunetBtn, @NonNull Button realplayIdLevelHdBtn, @NonNull TextView realplayIdLevelStatus, @NonNull Button realplayIdLevelSuperclearBtn, @NonNull ProgressBar realplayIdPb, @NonNull Button realplayIdPlayStartBtn, @NonNull TextView realplayIdPlayStatus, @NonNull Button realplayIdPlayStopBtn, @NonNull Button realplayIdPtzBtn, @NonNull Button realplayIdRecordStartBtn, @NonNull TextView realplayIdRecordStatus, @NonNull Button realplayIdRecordStopBtn, @NonNull Button realplayIdSoundStartBtn, @NonNull TextView realplayIdSoundStatus, @NonNull Button realplayIdSoundStopBtn, @NonNull SurfaceView realplayIdSurfaceV, @NonNull Button realplayIdTalkStartBtn, @NonNull TextView realplayIdTalkStatus, @NonNull Button realplayIdTalkStopBtn, @NonNull TextureView realplayIdTextureV, @NonNull RelativeLayout realplayPlayerArea, @NonNull ScrollView realplayPlayerControlArea, @NonNull ImageView realplayRecordIv, @NonNull LinearLayout realplayRecordLy, @NonNull TextView realplayRecordTv, @NonNull FrameLayout root, @NonNull ZoomLayout zoomLayout)
    {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.ctrDown = ctrDown;
        this.ctrLeft = ctrLeft;
        this.ctrRight = ctrRight;
        this.ctrUp = ctrUp;
        this.playControlBar = playControlBar;
        this.playerPlayBtn = playerPlayBtn;
        this.realplayIdCaptureBtn = realplayIdCaptureBtn;
        this.realplayIdLevelBalancedBtn = realplayIdLevelBalancedBtn;
        this.realplayIdLevelFlunetBtn = realplayIdLevelFlunetBtn;
        this.realplayIdLevelHdBtn = realplayIdLevelHdBtn;
        this.realplayIdLevelStatus = realplayIdLevelStatus;
        this.realplayIdLevelSuperclearBtn = realplayIdLevelSuperclearBtn;
        this.realplayIdPb = realplayIdPb;
        this.realplayIdPlayStartBtn = realplayIdPlayStartBtn;
        this.realplayIdPlayStatus = realplayIdPlayStatus;
        this.realplayIdPlayStopBtn = realplayIdPlayStopBtn;
        this.realplayIdPtzBtn = realplayIdPtzBtn;
        this.realplayIdRecordStartBtn = realplayIdRecordStartBtn;
        this.realplayIdRecordStatus = realplayIdRecordStatus;
        this.realplayIdRecordStopBtn = realplayIdRecordStopBtn;
        this.realplayIdSoundStartBtn = realplayIdSoundStartBtn;
        this.realplayIdSoundStatus = realplayIdSoundStatus;
        this.realplayIdSoundStopBtn = realplayIdSoundStopBtn;
        this.realplayIdSurfaceV = realplayIdSurfaceV;
        this.realplayIdTalkStartBtn = realplayIdTalkStartBtn;
        this.realplayIdTalkStatus = realplayIdTalkStatus;
        this.realplayIdTalkStopBtn = realplayIdTalkStopBtn;
        this.realplayIdTextureV = realplayIdTextureV;
        this.realplayPlayerArea = realplayPlayerArea;
        this.realplayPlayerControlArea = realplayPlayerControlArea;
        this.realplayRecordIv = realplayRecordIv;
        this.realplayRecordLy = realplayRecordLy;
        this.realplayRecordTv = realplayRecordTv;
        this.root = root;
        this.zoomLayout = zoomLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        // Narrows ViewBinding's View return type to FrameLayout. Callers can use FrameLayout
        // methods on it without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityRealPlaySdkBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Delegates with no parent and no attachment. The returned root then carries no parent
        // layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRealPlaySdkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // false keeps LayoutInflater from attaching the view, so the addView below is the only
        // attachment point. That call requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_real_play_sdk, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRealPlaySdkBinding bind(@NonNull View rootView)
    {
        int id;
        // Thirty-five lookups run in field order, and the first one that returns null breaks out
        // with id still set to that lookup. For example, a layout lacking zoom_layout is reported
        // as "cn.valririo.myshopv3:id/zoom_layout" only if all earlier views were found.
        missingId:
        {
            // The order follows the alphabetical order of the field names, not the view's position
            // in the layout. So when several views are missing, the one reported is the first
            // missing name in that order.
            id = R.id.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null)
            {
                break missingId;
            }

            // The four ctr_ views are checked as down, left, right, up. A layout missing both
            // ctr_up and ctr_left therefore reports ctr_left.
            id = R.id.ctr_down;
            ImageView ctrDown = ViewBindings.findChildViewById(rootView, id);
            if (ctrDown == null)
            {
                break missingId;
            }

            id = R.id.ctr_left;
            ImageView ctrLeft = ViewBindings.findChildViewById(rootView, id);
            if (ctrLeft == null)
            {
                break missingId;
            }

            id = R.id.ctr_right;
            ImageView ctrRight = ViewBindings.findChildViewById(rootView, id);
            if (ctrRight == null)
            {
                break missingId;
            }

            id = R.id.ctr_up;
            ImageView ctrUp = ViewBindings.findChildViewById(rootView, id);
            if (ctrUp == null)
            {
                break missingId;
            }

            id = R.id.play_control_bar;
            // Typed as a plain View because it is not stored directly; it only feeds
            // VideoPlayControlBinding.bind below.
            View playControlBar = ViewBindings.findChildViewById(rootView, id);
            if (playControlBar == null)
            {
                break missingId;
            }
            // Runs right after the view is found, ahead of the remaining lookups. Whatever this
            // call throws leaves the method directly and never reaches the missingId handler
            // below, so such a failure does not use this method's message.
            VideoPlayControlBinding binding_playControlBar = VideoPlayControlBinding.bind(playControlBar);

            id = R.id.player_play_btn;
            // Cast to RelativeLayout on assignment. A view with this id of another class throws
            // ClassCastException instead of being reported as missing.
            RelativeLayout playerPlayBtn = ViewBindings.findChildViewById(rootView, id);
            if (playerPlayBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_capture_btn;
            Button realplayIdCaptureBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdCaptureBtn == null)
            {
                break missingId;
            }

            // The level views are checked as balanced, flunet, hd, level status, then superclear.
            // A missing superclear button is reported only if the level status TextView was
            // already found.
            id = R.id.realplay_id_level_balanced_btn;
            Button realplayIdLevelBalancedBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdLevelBalancedBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_level_flunet_btn;
            Button realplayIdLevelFlunetBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdLevelFlunetBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_level_hd_btn;
            Button realplayIdLevelHdBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdLevelHdBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_level_status;
            TextView realplayIdLevelStatus = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdLevelStatus == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_level_superclear_btn;
            Button realplayIdLevelSuperclearBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdLevelSuperclearBtn == null)
            {
                break missingId;
            }

            // Cast to ProgressBar on assignment. Checked before the play group because its name
            // sorts first.
            id = R.id.realplay_id_pb;
            ProgressBar realplayIdPb = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdPb == null)
            {
                break missingId;
            }

            // The play, record, sound and talk groups are each checked as start button, status
            // TextView, then stop button. The first missing member of a group stops the whole
            // bind.
            id = R.id.realplay_id_play_start_btn;
            Button realplayIdPlayStartBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdPlayStartBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_play_status;
            TextView realplayIdPlayStatus = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdPlayStatus == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_play_stop_btn;
            Button realplayIdPlayStopBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdPlayStopBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_ptz_btn;
            Button realplayIdPtzBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdPtzBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_record_start_btn;
            Button realplayIdRecordStartBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdRecordStartBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_record_status;
            TextView realplayIdRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdRecordStatus == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_record_stop_btn;
            Button realplayIdRecordStopBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdRecordStopBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_sound_start_btn;
            Button realplayIdSoundStartBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdSoundStartBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_sound_status;
            TextView realplayIdSoundStatus = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdSoundStatus == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_sound_stop_btn;
            Button realplayIdSoundStopBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdSoundStopBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_surface_v;
            // The SurfaceView and the TextureView are looked up at separate points in the order. A
            // layout that has only the TextureView fails here with realplay_id_surface_v.
            SurfaceView realplayIdSurfaceV = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdSurfaceV == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_talk_start_btn;
            Button realplayIdTalkStartBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdTalkStartBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_talk_status;
            TextView realplayIdTalkStatus = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdTalkStatus == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_talk_stop_btn;
            Button realplayIdTalkStopBtn = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdTalkStopBtn == null)
            {
                break missingId;
            }

            id = R.id.realplay_id_texture_v;
            TextureView realplayIdTextureV = ViewBindings.findChildViewById(rootView, id);
            if (realplayIdTextureV == null)
            {
                break missingId;
            }

            id = R.id.realplay_player_area;
            // realplay_player_area and realplay_player_control_area are found independently under
            // rootView. Either can sit at any depth, since the lookup is by id rather than by
            // position.
            RelativeLayout realplayPlayerArea = ViewBindings.findChildViewById(rootView, id);
            if (realplayPlayerArea == null)
            {
                break missingId;
            }

            id = R.id.realplay_player_control_area;
            ScrollView realplayPlayerControlArea = ViewBindings.findChildViewById(rootView, id);
            if (realplayPlayerControlArea == null)
            {
                break missingId;
            }

            id = R.id.realplay_record_iv;
            ImageView realplayRecordIv = ViewBindings.findChildViewById(rootView, id);
            if (realplayRecordIv == null)
            {
                break missingId;
            }

            id = R.id.realplay_record_ly;
            LinearLayout realplayRecordLy = ViewBindings.findChildViewById(rootView, id);
            if (realplayRecordLy == null)
            {
                break missingId;
            }

            id = R.id.realplay_record_tv;
            TextView realplayRecordTv = ViewBindings.findChildViewById(rootView, id);
            if (realplayRecordTv == null)
            {
                break missingId;
            }

            // This cast runs before the zoom_layout lookup. A root that is not a FrameLayout
            // throws ClassCastException here, even if zoom_layout is also missing.
            FrameLayout root = (FrameLayout) rootView;

            id = R.id.zoom_layout;
            ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (zoomLayout == null)
            {
                break missingId;
            }

            // Arguments must stay in the constructor's parameter order. The nested binding, not
            // the raw play_control_bar view, is passed in the playControlBar slot.
            return new ActivityRealPlaySdkBinding((FrameLayout) rootView, coverImage, ctrDown, ctrLeft, ctrRight, ctrUp, binding_playControlBar, playerPlayBtn, realplayIdCaptureBtn, realplayIdLevelBalancedBtn, realplayIdLevelFlunetBtn, realplayIdLevelHdBtn, realplayIdLevelStatus, realplayIdLevelSuperclearBtn, realplayIdPb, realplayIdPlayStartBtn, realplayIdPlayStatus, realplayIdPlayStopBtn, realplayIdPtzBtn, realplayIdRecordStartBtn, realplayIdRecordStatus, realplayIdRecordStopBtn, realplayIdSoundStartBtn, realplayIdSoundStatus, realplayIdSoundStopBtn, realplayIdSurfaceV, realplayIdTalkStartBtn, realplayIdTalkStatus, realplayIdTalkStopBtn, realplayIdTextureV, realplayPlayerArea, realplayPlayerControlArea, realplayRecordIv, realplayRecordLy, realplayRecordTv, root, zoomLayout);
        }
        // id still holds the failed lookup's resource, so getResourceName turns it into the
        // "package:type/entry" name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
