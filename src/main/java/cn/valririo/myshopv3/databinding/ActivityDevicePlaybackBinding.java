/*
 * Wraps the inflated playback-screen layout and gives typed, non-null handles to its views, so
 * callers reach them without their own lookups. Either inflate method builds the view tree and
 * hands it to bind. bind looks up every required view by ID below the root, and only when all of
 * them are found does it call the private constructor that stores them in final fields. A missing
 * view stops the lookup at that ID and raises a NullPointerException naming it, so an instance
 * never holds a null view. The root must be a LinearLayout, since bind casts it both for getRoot
 * and for the container field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityDevicePlaybackBinding implements ViewBinding {
  /**
   * The root view passed to bind and returned by getRoot; it is the same object as the public
   * container field.
   */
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
   * Not looked up by ID: bind fills it with the root itself, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView currentProgress;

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
  public final ImageView fullScreen;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout opButtons;

  @NonNull
  public final ImageView pauseResume;

  @NonNull
  public final TextView playTimestamp;

  /**
   * The three player containers below are separate views under separate IDs, and bind requires
   * each of them to be present.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final FrameLayout playerContainerParent;

  @NonNull
  public final FrameLayout playerContainerPip;

  @NonNull
  public final ImageView screenRecord;

  @NonNull
  public final ImageView screenShot;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final ImageView speedPlay;

  @NonNull
  public final TextView timelineEnd;

  @NonNull
  public final FrameLayout timelineSeekbar;

  @NonNull
  public final TextView timelineStart;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private, so instances come only from bind after every view has been checked for null; the
   * arguments are stored as given, one per field.
   */
  private ActivityDevicePlaybackBinding(@NonNull LinearLayout rootView, @NonNull ImageView audio,
      @NonNull ImageView back, @NonNull RelativeLayout bottomLayout, @NonNull TextView connect,
      @NonNull LinearLayout container, @NonNull ImageView cover, @NonNull TextView currentProgress,
      @NonNull TextView day1, @NonNull TextView day2, @NonNull TextView day3,
      @NonNull LinearLayout days, @NonNull TextView emptyView, @NonNull ImageView fullScreen,
      @NonNull RecyclerView list, @NonNull FrameLayout loading, @NonNull TextView name,
      @NonNull LinearLayout opButtons, @NonNull ImageView pauseResume,
      @NonNull TextView playTimestamp, @NonNull FrameLayout playerContainer,
      @NonNull FrameLayout playerContainerParent, @NonNull FrameLayout playerContainerPip,
      @NonNull ImageView screenRecord, @NonNull ImageView screenShot, @NonNull SeekBar seekbar,
      @NonNull ImageView speedPlay, @NonNull TextView timelineEnd,
      @NonNull FrameLayout timelineSeekbar, @NonNull TextView timelineStart, @NonNull TextView tips,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.audio = audio;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.connect = connect;
    this.container = container;
    this.cover = cover;
    this.currentProgress = currentProgress;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.days = days;
    this.emptyView = emptyView;
    this.fullScreen = fullScreen;
    this.list = list;
    this.loading = loading;
    this.name = name;
    this.opButtons = opButtons;
    this.pauseResume = pauseResume;
    this.playTimestamp = playTimestamp;
    this.playerContainer = playerContainer;
    this.playerContainerParent = playerContainerParent;
    this.playerContainerPip = playerContainerPip;
    this.screenRecord = screenRecord;
    this.screenShot = screenShot;
    this.seekbar = seekbar;
    this.speedPlay = speedPlay;
    this.timelineEnd = timelineEnd;
    this.timelineSeekbar = timelineSeekbar;
    this.timelineStart = timelineStart;
    this.tips = tips;
    this.topBar = topBar;
  }

  /**
   * Returns the same root object that bind received, with the narrower LinearLayout type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and its layout params are not made for
   * any parent; the caller must add it to a view tree itself.
   */
  @NonNull
  public static ActivityDevicePlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root's layout params suit that parent, but always with
   * attach false, then adds the view itself when asked; parent must be non-null whenever
   * attachToParent is true, or addView throws.
   */
  @NonNull
  public static ActivityDevicePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_playback, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so a layout missing a required view is already
      // attached to parent when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views in a fixed order and keeps the ID being checked in id, so the
   * failure path reports the first one not found. For example, if audio and back exist but
   * bottom_layout does not, id holds R.id.bottom_layout when the block is left, and the message
   * names that ID.
   */
  @NonNull
  public static ActivityDevicePlaybackBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break into the error path.
    int id;
    // Any break skips the constructor call and falls through to the exception below; the only
    // normal exit is the return at the end of this block.
    missingId: {
      id = R.id.audio;
      // The lookup searches below the root and returns the view cast to the assigned variable's
      // type; a view with this ID but of another class fails that cast instead of returning null.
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

      // No lookup here: the root itself is the container, so a root of another type throws
      // ClassCastException rather than taking the missing-ID path.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.current_progress;
      TextView currentProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentProgress == null) {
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

      id = R.id.full_screen;
      ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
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

      id = R.id.pause_resume;
      ImageView pauseResume = ViewBindings.findChildViewById(rootView, id);
      if (pauseResume == null) {
        break missingId;
      }

      id = R.id.play_timestamp;
      TextView playTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (playTimestamp == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_container_parent;
      FrameLayout playerContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerParent == null) {
        break missingId;
      }

      id = R.id.player_container_pip;
      FrameLayout playerContainerPip = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerPip == null) {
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

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.speed_play;
      ImageView speedPlay = ViewBindings.findChildViewById(rootView, id);
      if (speedPlay == null) {
        break missingId;
      }

      id = R.id.timeline_end;
      TextView timelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (timelineEnd == null) {
        break missingId;
      }

      id = R.id.timeline_seekbar;
      FrameLayout timelineSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (timelineSeekbar == null) {
        break missingId;
      }

      id = R.id.timeline_start;
      TextView timelineStart = ViewBindings.findChildViewById(rootView, id);
      if (timelineStart == null) {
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

      // Reached only when every lookup above returned non-null, which is what keeps the @NonNull
      // fields true; the root is cast again for the rootView field, giving the same object as
      // container.
      return new ActivityDevicePlaybackBinding((LinearLayout) rootView, audio, back, bottomLayout,
          connect, container, cover, currentProgress, day1, day2, day3, days, emptyView, fullScreen,
          list, loading, name, opButtons, pauseResume, playTimestamp, playerContainer,
          playerContainerParent, playerContainerPip, screenRecord, screenShot, seekbar, speedPlay,
          timelineEnd, timelineSeekbar, timelineStart, tips, topBar);
    }
    // getResourceName turns the integer ID into its full resource name, of the form
    // package:id/entry, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception; it reaches the caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
