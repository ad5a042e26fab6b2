/*
 * Binds the video-chat layout. Its LinearLayout root holds a top bar, player and preview frames, a
 * cover image, a loading frame, name and tips texts, an opButtons layout and several image
 * buttons. inflate produces the view and forwards it to bind. bind resolves thirteen children by
 * ID and uses the root itself as the container field, then builds the binding through the private
 * constructor. If any lookup fails, bind throws instead of returning a binding.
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

public final class ActivityVideoChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView back;

  /**
   * The same object that getRoot() returns, cast from the root in bind, not a separate child found
   * by ID.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ImageView microphone;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opButtons;

  @NonNull
  public final FrameLayout playerContainer0;

  @NonNull
  public final FrameLayout playerContainerParent;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final FrameLayout videoChatPreviewContainer;

  /**
   * Private, so the only way to get an instance is through bind, which passes every view only
   * after its lookup has returned a non-null result.
   */
  private ActivityVideoChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView audio,
      @NonNull ImageView back, @NonNull LinearLayout container, @NonNull ImageView cover,
      @NonNull FrameLayout loading, @NonNull ImageView microphone, @NonNull TextView name,
      @NonNull LinearLayout opButtons, @NonNull FrameLayout playerContainer0,
      @NonNull FrameLayout playerContainerParent, @NonNull ImageView setting, @NonNull TextView tips,
      @NonNull RelativeLayout topBar, @NonNull FrameLayout videoChatPreviewContainer) {
    this.rootView = rootView;
    this.audio = audio;
    this.back = back;
    this.container = container;
    this.cover = cover;
    this.loading = loading;
    this.microphone = microphone;
    this.name = name;
    this.opButtons = opButtons;
    this.playerContainer0 = playerContainer0;
    this.playerContainerParent = playerContainerParent;
    this.setting = setting;
    this.tips = tips;
    this.topBar = topBar;
    this.videoChatPreviewContainer = videoChatPreviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take the parent's layout
    // parameters; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoChatBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the ID of the first missing one is reported.
    int id;
    // The block is left at the first null, so when several views are missing, only the earliest in
    // this order is reported.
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

      // container comes from casting the root, not from a child lookup, so this step cannot break
      // out of the block, and id keeps the value from the back lookup.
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

      id = R.id.microphone;
      ImageView microphone = ViewBindings.findChildViewById(rootView, id);
      if (microphone == null) {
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

      // The ID ends in 0, and the field keeps that suffix as playerContainer0.
      id = R.id.player_container_0;
      FrameLayout playerContainer0 = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer0 == null) {
        break missingId;
      }

      id = R.id.player_container_parent;
      FrameLayout playerContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerParent == null) {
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

      id = R.id.video_chat_preview_container;
      FrameLayout videoChatPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoChatPreviewContainer == null) {
        break missingId;
      }

      // rootView is cast here and again for container, so getRoot() and container return the same
      // LinearLayout.
      return new ActivityVideoChatBinding((LinearLayout) rootView, audio, back, container, cover,
          loading, microphone, name, opButtons, playerContainer0, playerContainerParent, setting,
          tips, topBar, videoChatPreviewContainer);
    }
    // Reached only through break, so id holds the ID whose lookup returned null; getResourceName
    // turns it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
