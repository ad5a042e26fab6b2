/*
 * Holds typed, non-null references to thirty-five child views of a FrameLayout-rooted screen, so
 * callers reach each widget through a field instead of repeated lookups and casts. The constructor
 * is private, so instances come from bind, either directly or through the two inflate overloads.
 * Those overloads build the tree from the activity_device_live layout and pass it on. bind
 * resolves every child by id in a fixed order and constructs the binding only when all are found;
 * otherwise it throws, naming the first absent id. All fields are final, so a binding stays tied
 * to the one view tree it was built from.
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

public final class ActivityDeviceLiveBinding implements ViewBinding {
  /**
   * The same object bind received, cast to FrameLayout, and what getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bitrateLabel;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ImageView cloudPlayback;

  @NonNull
  public final TextView connect;

  /**
   * Unlike the root, container is found by its own id lookup in bind, so a tree lacking that id
   * fails binding.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView debuggingAssistantBtn;

  @NonNull
  public final TextView frameRateLabel;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ImageView localPlayback;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opButtons;

  @NonNull
  public final TextView playTimestamp;

  @NonNull
  public final RelativeLayout playTimestampLayout;

  /**
   * playerContainer and playerContainerParent are looked up independently by id. bind does not
   * check that one sits inside the other.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final FrameLayout playerContainerParent;

  @NonNull
  public final ImageView resolutions;

  @NonNull
  public final TextView screenAbility;

  @NonNull
  public final ImageView screenRecord;

  @NonNull
  public final ImageView screenShot;

  @NonNull
  public final ImageView talkBack;

  @NonNull
  public final LinearLayout talkBackBtn;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageView videoChat;

  @NonNull
  public final LinearLayout videoChatBtn;

  @NonNull
  public final ImageView videoChatCamera;

  @NonNull
  public final LinearLayout videoChatCameraBtn;

  @NonNull
  public final LinearLayout videoChatControl;

  /**
   * Declared as a plain View, so a widget of any type under that id satisfies the lookup, and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View videoChatCover;

  @NonNull
  public final FrameLayout videoChatPreviewContainer;

  @NonNull
  public final TextView videoDelayLabel;

  /**
   * Arguments arrive in the same order as the fields and are stored unchanged. Non-null holds
   * because bind checks each view before calling here, not because the annotations are enforced at
   * runtime.
   */
  private ActivityDeviceLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView audio,
      @NonNull ImageView back, @NonNull TextView bitrateLabel,
      @NonNull RelativeLayout bottomLayout, @NonNull ImageView cloudPlayback,
      @NonNull TextView connect, @NonNull FrameLayout container, @NonNull ImageView cover,
      @NonNull ImageView debuggingAssistantBtn, @NonNull TextView frameRateLabel,
      @NonNull ImageView fullScreen, @NonNull FrameLayout loading,
      @NonNull ImageView localPlayback, @NonNull TextView name, @NonNull LinearLayout opButtons,
      @NonNull TextView playTimestamp, @NonNull RelativeLayout playTimestampLayout,
      @NonNull FrameLayout playerContainer, @NonNull FrameLayout playerContainerParent,
      @NonNull ImageView resolutions, @NonNull TextView screenAbility,
      @NonNull ImageView screenRecord, @NonNull ImageView screenShot, @NonNull ImageView talkBack,
      @NonNull LinearLayout talkBackBtn, @NonNull TextView tips, @NonNull RelativeLayout topBar,
      @NonNull ImageView videoChat, @NonNull LinearLayout videoChatBtn,
      @NonNull ImageView videoChatCamera, @NonNull LinearLayout videoChatCameraBtn,
      @NonNull LinearLayout videoChatControl, @NonNull View videoChatCover,
      @NonNull FrameLayout videoChatPreviewContainer, @NonNull TextView videoDelayLabel) {
    this.rootView = rootView;
    this.audio = audio;
    this.back = back;
    this.bitrateLabel = bitrateLabel;
    this.bottomLayout = bottomLayout;
    this.cloudPlayback = cloudPlayback;
    this.connect = connect;
    this.container = container;
    this.cover = cover;
    this.debuggingAssistantBtn = debuggingAssistantBtn;
    this.frameRateLabel = frameRateLabel;
    this.fullScreen = fullScreen;
    this.loading = loading;
    this.localPlayback = localPlayback;
    this.name = name;
    this.opButtons = opButtons;
    this.playTimestamp = playTimestamp;
    this.playTimestampLayout = playTimestampLayout;
    this.playerContainer = playerContainer;
    this.playerContainerParent = playerContainerParent;
    this.resolutions = resolutions;
    this.screenAbility = screenAbility;
    this.screenRecord = screenRecord;
    this.screenShot = screenShot;
    this.talkBack = talkBack;
    this.talkBackBtn = talkBackBtn;
    this.tips = tips;
    this.topBar = topBar;
    this.videoChat = videoChat;
    this.videoChatBtn = videoChatBtn;
    this.videoChatCamera = videoChatCamera;
    this.videoChatCameraBtn = videoChatCameraBtn;
    this.videoChatControl = videoChatControl;
    this.videoChatCover = videoChatCover;
    this.videoChatPreviewContainer = videoChatPreviewContainer;
    this.videoDelayLabel = videoDelayLabel;
  }

  /**
   * Returns the stored root, the one view a caller attaches or passes to setContentView; the child
   * fields all live beneath it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the root's layout attributes into LayoutParams,
    // and the view comes back detached. The caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the inflated root rather than the parent. Attaching
    // is then done only on request, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceLiveBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor call. Code after
    // the block therefore runs only when some view was missing.
    missingId: {
      // id is assigned before every lookup so that, after a break, it identifies the failing view.
      // audio is checked first, so a tree missing audio and cover reports audio.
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

      id = R.id.bitrate_label;
      TextView bitrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (bitrateLabel == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cloud_playback;
      ImageView cloudPlayback = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlayback == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      // A lookup of a child by its own id, not the root; the root is never matched here even if it
      // carries that id.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.debugging_assistant_btn;
      ImageView debuggingAssistantBtn = ViewBindings.findChildViewById(rootView, id);
      if (debuggingAssistantBtn == null) {
        break missingId;
      }

      id = R.id.frame_rate_label;
      TextView frameRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (frameRateLabel == null) {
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
      ImageView localPlayback = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.play_timestamp;
      TextView playTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (playTimestamp == null) {
        break missingId;
      }

      id = R.id.play_timestamp_layout;
      RelativeLayout playTimestampLayout = ViewBindings.findChildViewById(rootView, id);
      if (playTimestampLayout == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      // Missing either player container fails the whole binding; there is no optional view in this
      // class.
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

      id = R.id.screen_ability;
      TextView screenAbility = ViewBindings.findChildViewById(rootView, id);
      if (screenAbility == null) {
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

      id = R.id.talk_back;
      ImageView talkBack = ViewBindings.findChildViewById(rootView, id);
      if (talkBack == null) {
        break missingId;
      }

      id = R.id.talk_back_btn;
      LinearLayout talkBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (talkBackBtn == null) {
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

      id = R.id.video_chat;
      ImageView videoChat = ViewBindings.findChildViewById(rootView, id);
      if (videoChat == null) {
        break missingId;
      }

      id = R.id.video_chat_btn;
      LinearLayout videoChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoChatBtn == null) {
        break missingId;
      }

      id = R.id.video_chat_camera;
      ImageView videoChatCamera = ViewBindings.findChildViewById(rootView, id);
      if (videoChatCamera == null) {
        break missingId;
      }

      id = R.id.video_chat_camera_btn;
      LinearLayout videoChatCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoChatCameraBtn == null) {
        break missingId;
      }

      id = R.id.video_chat_control;
      LinearLayout videoChatControl = ViewBindings.findChildViewById(rootView, id);
      if (videoChatControl == null) {
        break missingId;
      }

      // The lookup is untyped, so no ClassCastException can arise from this field whatever widget
      // the layout uses.
      id = R.id.video_chat_cover;
      View videoChatCover = ViewBindings.findChildViewById(rootView, id);
      if (videoChatCover == null) {
        break missingId;
      }

      id = R.id.video_chat_preview_container;
      FrameLayout videoChatPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoChatPreviewContainer == null) {
        break missingId;
      }

      // The last check; once it passes, every one of the thirty-five children has been found and
      // the constructor can run.
      id = R.id.video_delay_label;
      TextView videoDelayLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoDelayLabel == null) {
        break missingId;
      }

      // Arguments are positional, so their order must match the constructor's parameter list
      // exactly. Swapping two of the same type, such as talkBack and videoChat, would compile but
      // bind the wrong views.
      return new ActivityDeviceLiveBinding((FrameLayout) rootView, audio, back, bitrateLabel,
          bottomLayout, cloudPlayback, connect, container, cover, debuggingAssistantBtn,
          frameRateLabel, fullScreen, loading, localPlayback, name, opButtons, playTimestamp,
          playTimestampLayout, playerContainer, playerContainerParent, resolutions, screenAbility,
          screenRecord, screenShot, talkBack, talkBackBtn, tips, topBar, videoChat, videoChatBtn,
          videoChatCamera, videoChatCameraBtn, videoChatControl, videoChatCover,
          videoChatPreviewContainer, videoDelayLabel);
    }
    // Reached only after a break, with id holding the id whose lookup returned null.
    // getResourceName turns it into a package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
