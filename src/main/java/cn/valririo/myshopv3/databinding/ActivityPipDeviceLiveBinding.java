/*
 * Inflates or binds the live-device screen layout and exposes its views as public final fields, so
 * callers need no findViewById calls of their own. Both inflate overloads end in bind, which looks
 * up each required view in a fixed order and then passes them all to the private constructor in a
 * single call. A binding exists only if every lookup succeeded, so no field is ever null. The
 * first missing ID stops the bind and throws an exception naming that resource. The binding keeps
 * no state beyond these references, so a freshly inflated layout needs a new binding.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicMenuTextArrow;

/**
 * Holds one reference per required view of the layout, fixed at construction.
 */
public final class ActivityPipDeviceLiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView audio;
    @NonNull
    public final ImageView back;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final BasicMenuTextArrow cloudPlayback;
    @NonNull
    public final TextView connect;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView cover;
    @NonNull
    public final ImageView fullScreen;
    @NonNull
    public final FrameLayout loading;
    @NonNull
    public final BasicMenuTextArrow localPlayback;
    @NonNull
    public final TextView name;
    @NonNull
    public final LinearLayout opButtons;
    @NonNull
    public final FrameLayout playerContainer;
    @NonNull
    public final LinearLayout playerContainerOut;
    @NonNull
    public final FrameLayout playerContainerPip;
    @NonNull
    public final ImageView resolutions;
    @NonNull
    public final ImageView screenRecord;
    @NonNull
    public final ImageView screenShot;
    @NonNull
    public final ImageView setting;
    @NonNull
    public final ImageView talkBack;
    @NonNull
    public final TextView tips;
    @NonNull
    public final RelativeLayout topBar;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so the fields are
     * stored without further checks.
     */
    private ActivityPipDeviceLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView audio,
            @NonNull ImageView back, @NonNull LinearLayout bottomLayout,
            @NonNull BasicMenuTextArrow cloudPlayback, @NonNull TextView connect,
            @NonNull LinearLayout container, @NonNull ImageView cover, @NonNull ImageView fullScreen,
            @NonNull FrameLayout loading, @NonNull BasicMenuTextArrow localPlayback,
            @NonNull TextView name, @NonNull LinearLayout opButtons,
            @NonNull FrameLayout playerContainer, @NonNull LinearLayout playerContainerOut,
            @NonNull FrameLayout playerContainerPip, @NonNull ImageView resolutions,
            @NonNull ImageView screenRecord, @NonNull ImageView screenShot,
            @NonNull ImageView setting, @NonNull ImageView talkBack, @NonNull TextView tips,
            @NonNull RelativeLayout topBar) {
        this.rootView = rootView;
        this.audio = audio;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.cloudPlayback = cloudPlayback;
        this.connect = connect;
        this.container = container;
        this.cover = cover;
        this.fullScreen = fullScreen;
        this.loading = loading;
        this.localPlayback = localPlayback;
        this.name = name;
        this.opButtons = opButtons;
        this.playerContainer = playerContainer;
        this.playerContainerOut = playerContainerOut;
        this.playerContainerPip = playerContainerPip;
        this.resolutions = resolutions;
        this.screenRecord = screenRecord;
        this.screenShot = screenShot;
        this.setting = setting;
        this.talkBack = talkBack;
        this.tips = tips;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPipDeviceLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPipDeviceLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root gets LayoutParams, but attachToRoot is false so inflate
        // returns the layout root itself rather than the parent; attaching is then done by hand.
        View root = inflater.inflate(R.layout.activity_pip_device_live, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPipDeviceLiveBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when a break leaves the block it still holds the ID that
        // was not found.
        int id;
        // The labeled block is left only by a break on a failed lookup or by the return; code
        // after the block therefore runs only on failure.
        missingId: {
            id = R.id.audio;
            // findChildViewById searches the children of rootView, not rootView itself, and the
            // result is cast to the declared type of the local variable.
            ImageView audio = ViewBindings.findChildViewById(rootView, id);
            if (audio == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cloud_playback;
            BasicMenuTextArrow cloudPlayback = ViewBindings.findChildViewById(rootView, id);
            if (cloudPlayback == null) {
                break missingId;
            }

            id = R.id.connect;
            TextView connect = ViewBindings.findChildViewById(rootView, id);
            if (connect == null) {
                break missingId;
            }

            // The root cannot be found with findChildViewById, which skips the root itself, so it
            // is cast instead; if the first five lookups succeed but the root is not a
            // LinearLayout, this throws ClassCastException rather than the missing-view exception.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.full_screen;
            ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
            if (fullScreen == null) {
                break missingId;
            }

            id = R.id.loading;
            FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.local_playback;
            BasicMenuTextArrow localPlayback = ViewBindings.findChildViewById(rootView, id);
            if (localPlayback == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.op_buttons;
            LinearLayout opButtons = ViewBindings.findChildViewById(rootView, id);
            if (opButtons == null) {
                break missingId;
            }

            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.player_container_out;
            LinearLayout playerContainerOut = ViewBindings.findChildViewById(rootView, id);
            if (playerContainerOut == null) {
                break missingId;
            }

            id = R.id.player_container_pip;
            FrameLayout playerContainerPip = ViewBindings.findChildViewById(rootView, id);
            if (playerContainerPip == null) {
                break missingId;
            }

            id = R.id.resolutions;
            ImageView resolutions = ViewBindings.findChildViewById(rootView, id);
            if (resolutions == null) {
                break missingId;
            }

            id = R.id.screen_record;
            ImageView screenRecord = ViewBindings.findChildViewById(rootView, id);
            if (screenRecord == null) {
                break missingId;
            }

            id = R.id.screen_shot;
            ImageView screenShot = ViewBindings.findChildViewById(rootView, id);
            if (screenShot == null) {
                break missingId;
            }

            id = R.id.setting;
            ImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.talk_back;
            ImageView talkBack = ViewBindings.findChildViewById(rootView, id);
            if (talkBack == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded; the root is passed both as
            // rootView and as container.
            return new ActivityPipDeviceLiveBinding((LinearLayout) rootView, audio, back, bottomLayout,
                    cloudPlayback, connect, container, cover, fullScreen, loading, localPlayback, name,
                    opButtons, playerContainer, playerContainerOut, playerContainerPip, resolutions,
                    screenRecord, screenShot, setting, talkBack, tips, topBar);
        }
        // Example: if audio is found but back is not, id still equals R.id.back here, later IDs
        // are never checked, and the message names back in the form package:id/back.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers of bind and inflate need not declare it; only the first missing
        // view is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
