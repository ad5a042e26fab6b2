/*
 * Wraps the activity_hcplay layout in typed fields for nineteen child views plus the root
 * LinearLayout: a SurfaceView, a ProgressBar, a CheckTextButton, a capture Button, start and stop
 * Button pairs with a status TextView each for play, record and sound, and several containers and
 * ImageViews. Callers get an instance from either inflate method or from bind on an already
 * inflated view, and all three paths end in bind. bind resolves the children one at a time in a
 * fixed order and stops at the first absent one, so every field of a built binding refers to a
 * view that was found.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.videogo.widget.CheckTextButton;

public final class ActivityHcplayBinding implements ViewBinding {
  /**
   * The view that was passed to bind, returned by getRoot; the public root field holds the same
   * reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed by bind's local variable, so a view with this ID that is not a CheckTextButton fails
   * with ClassCastException at that assignment instead of returning null.
   */
  @NonNull
  public final CheckTextButton fullscreenButton;

  @NonNull
  public final ProgressBar lanPb;

  @NonNull
  public final RelativeLayout lanPlayerArea;

  @NonNull
  public final SurfaceView lanSurfaceV;

  @NonNull
  public final LinearLayout playControlRl;

  @NonNull
  public final Button playIdCaptureBtn;

  @NonNull
  public final Button playIdPlayStartBtn;

  @NonNull
  public final TextView playIdPlayStatus;

  @NonNull
  public final Button playIdPlayStopBtn;

  @NonNull
  public final Button playIdRecordStartBtn;

  @NonNull
  public final TextView playIdRecordStatus;

  @NonNull
  public final Button playIdRecordStopBtn;

  @NonNull
  public final Button playIdSoundStartBtn;

  @NonNull
  public final TextView playIdSoundStatus;

  @NonNull
  public final Button playIdSoundStopBtn;

  @NonNull
  public final ScrollView playPlayerControlArea;

  @NonNull
  public final ImageView playSoundBtn;

  @NonNull
  public final ImageView playStopBtn;

  @NonNull
  public final RelativeLayout playerPlayBtn;

  @NonNull
  public final LinearLayout root;

  /**
   * Private, so bind is the only caller and every argument has already been checked for null. Many
   * parameters share the type Button or TextView, so a reorder here that is not matched in the
   * call at the end of bind would still compile but put views in the wrong fields.
   */
  private ActivityHcplayBinding(@NonNull LinearLayout rootView,
      @NonNull CheckTextButton fullscreenButton, @NonNull ProgressBar lanPb,
      @NonNull RelativeLayout lanPlayerArea, @NonNull SurfaceView lanSurfaceV,
      @NonNull LinearLayout playControlRl, @NonNull Button playIdCaptureBtn,
      @NonNull Button playIdPlayStartBtn, @NonNull TextView playIdPlayStatus,
      @NonNull Button playIdPlayStopBtn, @NonNull Button playIdRecordStartBtn,
      @NonNull TextView playIdRecordStatus, @NonNull Button playIdRecordStopBtn,
      @NonNull Button playIdSoundStartBtn, @NonNull TextView playIdSoundStatus,
      @NonNull Button playIdSoundStopBtn, @NonNull ScrollView playPlayerControlArea,
      @NonNull ImageView playSoundBtn, @NonNull ImageView playStopBtn,
      @NonNull RelativeLayout playerPlayBtn, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.fullscreenButton = fullscreenButton;
    this.lanPb = lanPb;
    this.lanPlayerArea = lanPlayerArea;
    this.lanSurfaceV = lanSurfaceV;
    this.playControlRl = playControlRl;
    this.playIdCaptureBtn = playIdCaptureBtn;
    this.playIdPlayStartBtn = playIdPlayStartBtn;
    this.playIdPlayStatus = playIdPlayStatus;
    this.playIdPlayStopBtn = playIdPlayStopBtn;
    this.playIdRecordStartBtn = playIdRecordStartBtn;
    this.playIdRecordStatus = playIdRecordStatus;
    this.playIdRecordStopBtn = playIdRecordStopBtn;
    this.playIdSoundStartBtn = playIdSoundStartBtn;
    this.playIdSoundStatus = playIdSoundStatus;
    this.playIdSoundStopBtn = playIdSoundStopBtn;
    this.playPlayerControlArea = playPlayerControlArea;
    this.playSoundBtn = playSoundBtn;
    this.playStopBtn = playStopBtn;
    this.playerPlayBtn = playerPlayBtn;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHcplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHcplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's root, not parent; attaching
    // happens below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_hcplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all nineteen IDs below. The view itself must be a
   * LinearLayout, or the casts after the lookups throw ClassCastException.
   */
  @NonNull
  public static ActivityHcplayBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first one in
      // this order is reported.
      id = R.id.fullscreen_button;
      CheckTextButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.lan_pb;
      ProgressBar lanPb = ViewBindings.findChildViewById(rootView, id);
      if (lanPb == null) {
        break missingId;
      }

      id = R.id.lan_player_area;
      RelativeLayout lanPlayerArea = ViewBindings.findChildViewById(rootView, id);
      if (lanPlayerArea == null) {
        break missingId;
      }

      id = R.id.lan_surface_v;
      SurfaceView lanSurfaceV = ViewBindings.findChildViewById(rootView, id);
      if (lanSurfaceV == null) {
        break missingId;
      }

      id = R.id.play_control_rl;
      LinearLayout playControlRl = ViewBindings.findChildViewById(rootView, id);
      if (playControlRl == null) {
        break missingId;
      }

      // If every view up to play_control_rl is found and play_id_capture_btn is not, id still
      // holds R.id.play_id_capture_btn when the break leaves the block, and that ID goes into the
      // exception.
      id = R.id.play_id_capture_btn;
      Button playIdCaptureBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdCaptureBtn == null) {
        break missingId;
      }

      id = R.id.play_id_play_start_btn;
      Button playIdPlayStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdPlayStartBtn == null) {
        break missingId;
      }

      id = R.id.play_id_play_status;
      TextView playIdPlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (playIdPlayStatus == null) {
        break missingId;
      }

      id = R.id.play_id_play_stop_btn;
      Button playIdPlayStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdPlayStopBtn == null) {
        break missingId;
      }

      id = R.id.play_id_record_start_btn;
      Button playIdRecordStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdRecordStartBtn == null) {
        break missingId;
      }

      id = R.id.play_id_record_status;
      TextView playIdRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (playIdRecordStatus == null) {
        break missingId;
      }

      id = R.id.play_id_record_stop_btn;
      Button playIdRecordStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdRecordStopBtn == null) {
        break missingId;
      }

      id = R.id.play_id_sound_start_btn;
      Button playIdSoundStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdSoundStartBtn == null) {
        break missingId;
      }

      id = R.id.play_id_sound_status;
      TextView playIdSoundStatus = ViewBindings.findChildViewById(rootView, id);
      if (playIdSoundStatus == null) {
        break missingId;
      }

      id = R.id.play_id_sound_stop_btn;
      Button playIdSoundStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (playIdSoundStopBtn == null) {
        break missingId;
      }

      id = R.id.play_player_control_area;
      ScrollView playPlayerControlArea = ViewBindings.findChildViewById(rootView, id);
      if (playPlayerControlArea == null) {
        break missingId;
      }

      id = R.id.play_sound_btn;
      ImageView playSoundBtn = ViewBindings.findChildViewById(rootView, id);
      if (playSoundBtn == null) {
        break missingId;
      }

      id = R.id.play_stop_btn;
      ImageView playStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (playStopBtn == null) {
        break missingId;
      }

      id = R.id.player_play_btn;
      RelativeLayout playerPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayBtn == null) {
        break missingId;
      }

      // Cast only after all nineteen lookups succeed, so a missing child is reported before a root
      // of the wrong type would be.
      LinearLayout root = (LinearLayout) rootView;

      // Both rootView and root receive the same object, so getRoot() and the root field always
      // agree.
      return new ActivityHcplayBinding((LinearLayout) rootView, fullscreenButton, lanPb,
          lanPlayerArea, lanSurfaceV, playControlRl, playIdCaptureBtn, playIdPlayStartBtn,
          playIdPlayStatus, playIdPlayStopBtn, playIdRecordStartBtn, playIdRecordStatus,
          playIdRecordStopBtn, playIdSoundStartBtn, playIdSoundStatus, playIdSoundStopBtn,
          playPlayerControlArea, playSoundBtn, playStopBtn, playerPlayBtn, root);
    }
    // Reached only through a break. The name is resolved through rootView's resources, so the
    // message shows the package, type and entry of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
