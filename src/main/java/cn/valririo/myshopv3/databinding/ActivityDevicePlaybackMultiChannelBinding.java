/*
 * Binds the multi-channel playback layout the same way: inflate builds the view tree, and bind
 * finds each required view by ID below the root, throwing a NullPointerException naming the first
 * one missing. Only a full set reaches the private constructor. The layout carries two numbered
 * player containers under a shared parent, and has no seek bar, progress, timeline or capture
 * controls. The root is cast to LinearLayout and serves as both getRoot and the container field.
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

public final class ActivityDevicePlaybackMultiChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView connect;

  /**
   * Filled by bind with the root itself rather than by an ID lookup, so it is always identical to
   * getRoot().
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

  /**
   * playerContainer1 and playerContainer2 are distinct views under separate IDs; bind requires
   * both, so a layout with only one of them fails.
   */
  @NonNull
  public final FrameLayout playerContainer1;

  @NonNull
  public final FrameLayout playerContainer2;

  @NonNull
  public final FrameLayout playerContainerParent;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private, so instances come only from bind once all views have been found; arguments are stored
   * as given.
   */
  private ActivityDevicePlaybackMultiChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audio, @NonNull ImageView back, @NonNull RelativeLayout bottomLayout,
      @NonNull TextView connect, @NonNull LinearLayout container, @NonNull ImageView cover,
      @NonNull TextView day1, @NonNull TextView day2, @NonNull TextView day3,
      @NonNull LinearLayout days, @NonNull TextView emptyView, @NonNull RecyclerView list,
      @NonNull FrameLayout loading, @NonNull TextView name, @NonNull LinearLayout opButtons,
      @NonNull TextView playTimestamp, @NonNull FrameLayout playerContainer1,
      @NonNull FrameLayout playerContainer2, @NonNull FrameLayout playerContainerParent,
      @NonNull TextView tips, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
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
    this.playerContainerParent = playerContainerParent;
    this.tips = tips;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the returned root is unattached and the caller must place it in a view
   * tree.
   */
  @NonNull
  public static ActivityDevicePlaybackMultiChannelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation; attaching is done by addView
   * afterwards, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityDevicePlaybackMultiChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_playback_multi_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and id always holds the ID being checked. If player_container_2
   * is absent but every earlier view exists, the break leaves id at R.id.player_container_2, and
   * the error names it.
   */
  @NonNull
  public static ActivityDevicePlaybackMultiChannelBinding bind(@NonNull View rootView) {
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

      // The root is taken as the container without a lookup; a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-ID exception.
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

      // Only reachable when every required view was found; the root is cast again for rootView and
      // is the same object as container.
      return new ActivityDevicePlaybackMultiChannelBinding((LinearLayout) rootView, audio, back,
          bottomLayout, connect, container, cover, day1, day2, day3, days, emptyView, list, loading,
          name, opButtons, playTimestamp, playerContainer1, playerContainer2, playerContainerParent,
          tips, topBar);
    }
    // Converts the failing ID into its package:id/entry resource name for the message; the
    // exception is not caught here and reaches the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
