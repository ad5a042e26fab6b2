/*
 * Wraps the view tree inflated from R.layout.activity_device_playback_three_channel and exposes
 * twenty-two of its views as final public fields, so callers reach them without their own
 * findViewById calls. Both inflate overloads end in bind. bind looks up every required view by id
 * in a fixed order, then either builds the binding or throws a NullPointerException naming the
 * first id it could not find. The root must be a LinearLayout. It is cast rather than looked up,
 * and it is stored twice: as the private root and as the public container. Once bind returns,
 * every field refers to a view, and none is ever reassigned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * Instances can only be obtained from bind or the inflate overloads, since the constructor is
 * private, so a binding never exists with any of its views missing.
 */
public final class ActivityDevicePlaybackThreeChannelBinding implements ViewBinding {
    /**
     * Same object as container; kept private and handed out through getRoot with its LinearLayout
     * type.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView audio;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView connect;

    /**
     * Not a child lookup: bind fills this with the root view itself, so it is identical to what
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView day1;

    @NonNull
    public final TextView day2;

    @NonNull
    public final TextView day3;

    @NonNull
    public final LinearLayout days;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FrameLayout loading;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout opButtons;

    @NonNull
    public final TextView playTimestamp;

    @NonNull
    public final FrameLayout playerContainer1;

    @NonNull
    public final FrameLayout playerContainer2;

    @NonNull
    public final FrameLayout playerContainer3;

    @NonNull
    public final FrameLayout playerContainerParent;

    @NonNull
    public final TextView tips;

    @NonNull
    public final RelativeLayout topBar;

    /**
     * Stores the views as handed over, with no checks of its own; its only caller, bind, has
     * already rejected every null.
     */
    private ActivityDevicePlaybackThreeChannelBinding(@NonNull LinearLayout root,
                                                      @NonNull ImageView audio, @NonNull ImageView back,
                                                      @NonNull RelativeLayout bottomLayout, @NonNull TextView connect,
                                                      @NonNull LinearLayout container, @NonNull ImageView cover,
                                                      @NonNull TextView day1, @NonNull TextView day2,
                                                      @NonNull TextView day3, @NonNull LinearLayout days,
                                                      @NonNull TextView emptyView, @NonNull RecyclerView list,
                                                      @NonNull FrameLayout loading, @NonNull TextView name,
                                                      @NonNull LinearLayout opButtons, @NonNull TextView playTimestamp,
                                                      @NonNull FrameLayout playerContainer1,
                                                      @NonNull FrameLayout playerContainer2,
                                                      @NonNull FrameLayout playerContainer3,
                                                      @NonNull FrameLayout playerContainerParent,
                                                      @NonNull TextView tips, @NonNull RelativeLayout topBar) {
        this.root = root;
        this.audio = audio;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.connect = connect;
        this.container = container;
        this.cover = cover;
        this.day1 = day1;
        this.day2 = day2;
        this.day3 = day3;
        this.days = days;
        this.emptyView = emptyView;
        this.list = list;
        this.loading = loading;
        this.name = name;
        this.opButtons = opButtons;
        this.playTimestamp = playTimestamp;
        this.playerContainer1 = playerContainer1;
        this.playerContainer2 = playerContainer2;
        this.playerContainer3 = playerContainer3;
        this.playerContainerParent = playerContainerParent;
        this.tips = tips;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Shortcut for inflating with no parent and no attachment; the returned root has no parent
     * until the caller sets it as content or adds it somewhere.
     */
    @NonNull
    public static ActivityDevicePlaybackThreeChannelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDevicePlaybackThreeChannelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root; with true it
        // would return parent, and bind would search the wrong tree. Passing parent still lets the
        // inflater build layout params for the root from its layout attributes.
        View root = inflater.inflate(R.layout.activity_device_playback_three_channel, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException. The add happens before bind, so if a view is missing, the root has
        // already been added to parent when bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is looked up with ViewBindings.findChildViewById, which searches the children of
     * rootView and their descendants but never matches rootView itself. Only the first gap is
     * reported: if audio is found but back is not, id holds R.id.back when the block is left, and
     * nothing after it is checked. A view found with a type other than the field's type fails with
     * a ClassCastException instead.
     */
    @NonNull
    public static ActivityDevicePlaybackThreeChannelBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.audio;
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
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.connect;
            TextView connect = ViewBindings.findChildViewById(rootView, id);
            if (connect == null) {
                break missingId;
            }

            // The container is the root itself, taken by cast because the child search cannot
            // return rootView. A root that is not a LinearLayout throws a ClassCastException here,
            // after audio, back, bottomLayout and connect have already been found.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.day_1;
            TextView day1 = ViewBindings.findChildViewById(rootView, id);
            if (day1 == null) {
                break missingId;
            }

            id = R.id.day_2;
            TextView day2 = ViewBindings.findChildViewById(rootView, id);
            if (day2 == null) {
                break missingId;
            }

            id = R.id.day_3;
            TextView day3 = ViewBindings.findChildViewById(rootView, id);
            if (day3 == null) {
                break missingId;
            }

            id = R.id.days;
            LinearLayout days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading;
            FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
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

            id = R.id.play_timestamp;
            TextView playTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (playTimestamp == null) {
                break missingId;
            }

            // Each of the three player containers and their parent is required on its own; a
            // layout that drops any one of them fails even if the others exist.
            id = R.id.player_container_1;
            FrameLayout playerContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer1 == null) {
                break missingId;
            }

            id = R.id.player_container_2;
            FrameLayout playerContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer2 == null) {
                break missingId;
            }

            id = R.id.player_container_3;
            FrameLayout playerContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer3 == null) {
                break missingId;
            }

            id = R.id.player_container_parent;
            FrameLayout playerContainerParent = ViewBindings.findChildViewById(rootView, id);
            if (playerContainerParent == null) {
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

            // rootView is cast a second time for the root field, so root and container end up as
            // the same LinearLayout.
            return new ActivityDevicePlaybackThreeChannelBinding((LinearLayout) rootView, audio, back,
                    bottomLayout, connect, container, cover, day1, day2, day3, days, emptyView, list, loading,
                    name, opButtons, playTimestamp, playerContainer1, playerContainer2, playerContainer3,
                    playerContainerParent, tips, topBar);
        }
        // getResourceName gives the full resource name in the form package:type/entry, so a
        // missing back view yields a message ending in id/back.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see this NullPointerException thrown out of bind or out of either inflate
        // overload.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
