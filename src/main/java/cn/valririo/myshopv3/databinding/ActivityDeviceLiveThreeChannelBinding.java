/*
 * Gives typed access to the views of the three-channel live layout, which has three numbered
 * player containers (0, 1, 2) and a parent container. Both inflate overloads inflate the layout
 * and hand its root to bind, which can also be called on a root inflated elsewhere. bind finds
 * each required child by id in a fixed order and passes them all to the private constructor.
 * Binding either returns an instance with every field non-null or throws an exception naming the
 * first absent id. The root LinearLayout is exposed twice, through getRoot and through the
 * container field.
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

public final class ActivityDeviceLiveThreeChannelBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. The same object is also stored in container, so changes through
   * either reference affect one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView card;

  @NonNull
  public final ImageView cloud;

  @NonNull
  public final TextView connect;

  /**
   * Filled from a cast of the root in bind, not from an id lookup, so it can never be a different
   * view from getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opButtons;

  @NonNull
  public final FrameLayout playerContainer0;

  @NonNull
  public final FrameLayout playerContainer1;

  @NonNull
  public final FrameLayout playerContainer2;

  @NonNull
  public final FrameLayout playerContainerParent;

  @NonNull
  public final ImageView resolutions;

  @NonNull
  public final ImageView screenRecord;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Reachable only from bind, once all nineteen child references are known to be non-null. It
   * assigns fields and does no checking of its own.
   */
  private ActivityDeviceLiveThreeChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audio, @NonNull ImageView back, @NonNull ImageView card,
      @NonNull ImageView cloud, @NonNull TextView connect, @NonNull LinearLayout container,
      @NonNull ImageView cover, @NonNull FrameLayout loading, @NonNull TextView name,
      @NonNull LinearLayout opButtons, @NonNull FrameLayout playerContainer0,
      @NonNull FrameLayout playerContainer1, @NonNull FrameLayout playerContainer2,
      @NonNull FrameLayout playerContainerParent, @NonNull ImageView resolutions,
      @NonNull ImageView screenRecord, @NonNull ImageView setting, @NonNull TextView tips,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.audio = audio;
    this.back = back;
    this.card = card;
    this.cloud = cloud;
    this.connect = connect;
    this.container = container;
    this.cover = cover;
    this.loading = loading;
    this.name = name;
    this.opButtons = opButtons;
    this.playerContainer0 = playerContainer0;
    this.playerContainer1 = playerContainer1;
    this.playerContainer2 = playerContainer2;
    this.playerContainerParent = playerContainerParent;
    this.resolutions = resolutions;
    this.screenRecord = screenRecord;
    this.setting = setting;
    this.tips = tips;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceLiveThreeChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, the root has no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceLiveThreeChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself and not the
    // parent. Attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_device_live_three_channel, parent, false);
    // parent must be non-null when attachToParent is true, since addView is invoked on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceLiveThreeChannelBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Each lookup first stores its id in id, so a break out of this block carries the id that
    // failed. For example, if setting alone were missing, id would hold R.id.setting when control
    // reaches the message code.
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

      id = R.id.card;
      ImageView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cloud;
      ImageView cloud = ViewBindings.findChildViewById(rootView, id);
      if (cloud == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      // Cast of the root itself; if the root is not a LinearLayout, ClassCastException is thrown
      // here instead of the missing-view exception.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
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

      // The three numbered containers are each required. Lacking player_container_0 stops binding
      // before containers 1 and 2 are even searched.
      id = R.id.player_container_0;
      FrameLayout playerContainer0 = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer0 == null) {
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

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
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

      // Only reached when every lookup above found its view, so all constructor arguments are
      // non-null.
      return new ActivityDeviceLiveThreeChannelBinding((LinearLayout) rootView, audio, back, card,
          cloud, connect, container, cover, loading, name, opButtons, playerContainer0,
          playerContainer1, playerContainer2, playerContainerParent, resolutions, screenRecord,
          setting, tips, topBar);
    }
    // Converts the failing numeric id into a readable resource name such as one ending in
    // id/screen_record, so the message identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends binding. Neither inflate overload catches it, so it propagates to whoever
    // requested the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
