/*
 * Holds typed references to the views of the multi-channel live layout, so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * methods or hands an already-inflated root to bind. Both paths end in bind, which looks up every
 * required child by id and fills the public final fields through the private constructor. Any
 * missing child stops binding with an exception naming that id, so a returned instance has every
 * field set. The container field and getRoot both refer to the root LinearLayout itself.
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

public final class ActivityDeviceLiveMultiChannelBinding implements ViewBinding {
  /**
   * The inflated or bound root. getRoot returns it, and the container field holds the same object.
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
   * Not found by id in bind: it is the root view cast to LinearLayout, so it is the same instance
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView instruction;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opButtons;

  @NonNull
  public final FrameLayout playerContainer1;

  @NonNull
  public final FrameLayout playerContainer2;

  @NonNull
  public final FrameLayout playerContainerParent;

  @NonNull
  public final ImageView resolutions;

  @NonNull
  public final TextView switchCameraIndex;

  @NonNull
  public final TextView switchDisplayMode;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private so an instance can only be built through bind, after every lookup has returned a
   * non-null view. It only stores references and checks nothing itself.
   */
  private ActivityDeviceLiveMultiChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audio, @NonNull ImageView back, @NonNull ImageView card,
      @NonNull ImageView cloud, @NonNull TextView connect, @NonNull LinearLayout container,
      @NonNull ImageView cover, @NonNull ImageView instruction, @NonNull FrameLayout loading,
      @NonNull TextView name, @NonNull LinearLayout opButtons,
      @NonNull FrameLayout playerContainer1, @NonNull FrameLayout playerContainer2,
      @NonNull FrameLayout playerContainerParent, @NonNull ImageView resolutions,
      @NonNull TextView switchCameraIndex, @NonNull TextView switchDisplayMode,
      @NonNull TextView tips, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.audio = audio;
    this.back = back;
    this.card = card;
    this.cloud = cloud;
    this.connect = connect;
    this.container = container;
    this.cover = cover;
    this.instruction = instruction;
    this.loading = loading;
    this.name = name;
    this.opButtons = opButtons;
    this.playerContainer1 = playerContainer1;
    this.playerContainer2 = playerContainer2;
    this.playerContainerParent = playerContainerParent;
    this.resolutions = resolutions;
    this.switchCameraIndex = switchCameraIndex;
    this.switchDisplayMode = switchDisplayMode;
    this.tips = tips;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceLiveMultiChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceLiveMultiChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent then only supplies layout
    // params, and the returned View is the layout's own root rather than the parent. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_device_live_multi_channel, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceLiveMultiChannelBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // id is reassigned just before each lookup, so when a break leaves this block it still holds
    // the id that failed. Lookups run in a fixed order, so if cover and tips were both absent, the
    // message would name cover.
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

      // The root is cast rather than searched. A root that is not a LinearLayout throws
      // ClassCastException here, after audio through connect have already been checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.instruction;
      ImageView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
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

      // Resource ids use underscores while fields use camel case, so op_buttons maps to opButtons.
      id = R.id.op_buttons;
      LinearLayout opButtons = ViewBindings.findChildViewById(rootView, id);
      if (opButtons == null) {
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

      id = R.id.switch_camera_index;
      TextView switchCameraIndex = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraIndex == null) {
        break missingId;
      }

      id = R.id.switch_display_mode;
      TextView switchDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDisplayMode == null) {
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

      // Reached only when all lookups succeeded. The root is cast again here for the rootView
      // field.
      return new ActivityDeviceLiveMultiChannelBinding((LinearLayout) rootView, audio, back, card,
          cloud, connect, container, cover, instruction, loading, name, opButtons,
          playerContainer1, playerContainer2, playerContainerParent, resolutions, switchCameraIndex,
          switchDisplayMode, tips, topBar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, for example ending in id/top_bar when the top bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers of bind or inflate never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
