/*
 * Wraps the activity_voice_talk layout in typed fields: answer, reject and hang-up Buttons, a
 * status TextView, a SurfaceView, a ProgressBar, a RelativeLayout and a second LinearLayout, all
 * under a root LinearLayout. Both inflate methods inflate the layout and pass its root to bind.
 * bind looks up the eight children in a fixed order, casts the root partway through, and throws on
 * the first child it cannot find. A built binding therefore holds only views that exist in the
 * bound hierarchy.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityVoiceTalkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button answerBtn;

  @NonNull
  public final TextView deviceStatusTv;

  @NonNull
  public final Button hangupBtn;

  @NonNull
  public final Button rejectBtn;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar videotalkIdPb;

  @NonNull
  public final SurfaceView videotalkIdSurfaceV;

  @NonNull
  public final RelativeLayout videotalkPlayerArea;

  @NonNull
  public final LinearLayout videotalkPlayerFunc;

  /**
   * Private and reached only from bind. The three Button parameters sit close together and are
   * matched by position, so their order here and in bind's call must stay the same.
   */
  private ActivityVoiceTalkBinding(@NonNull LinearLayout rootView, @NonNull Button answerBtn,
      @NonNull TextView deviceStatusTv, @NonNull Button hangupBtn, @NonNull Button rejectBtn,
      @NonNull LinearLayout root, @NonNull ProgressBar videotalkIdPb,
      @NonNull SurfaceView videotalkIdSurfaceV, @NonNull RelativeLayout videotalkPlayerArea,
      @NonNull LinearLayout videotalkPlayerFunc) {
    this.rootView = rootView;
    this.answerBtn = answerBtn;
    this.deviceStatusTv = deviceStatusTv;
    this.hangupBtn = hangupBtn;
    this.rejectBtn = rejectBtn;
    this.root = root;
    this.videotalkIdPb = videotalkIdPb;
    this.videotalkIdSurfaceV = videotalkIdSurfaceV;
    this.videotalkPlayerArea = videotalkPlayerArea;
    this.videotalkPlayerFunc = videotalkPlayerFunc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; with true, addView below is called
   * on it.
   */
  @NonNull
  public static ActivityVoiceTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind requires; the
    // addView below attaches it when asked.
    View root = inflater.inflate(R.layout.activity_voice_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up answer_btn, device_status_tv, hangup_btn and reject_btn, casts the root, then looks
   * up the four videotalk views, building the binding only if all eight are found.
   */
  @NonNull
  public static ActivityVoiceTalkBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // If answer_btn exists but device_status_tv does not, id holds R.id.device_status_tv at the
      // break, and the exception names that entry.
      id = R.id.answer_btn;
      Button answerBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerBtn == null) {
        break missingId;
      }

      id = R.id.device_status_tv;
      TextView deviceStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusTv == null) {
        break missingId;
      }

      id = R.id.hangup_btn;
      Button hangupBtn = ViewBindings.findChildViewById(rootView, id);
      if (hangupBtn == null) {
        break missingId;
      }

      id = R.id.reject_btn;
      Button rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, before any missing videotalk view can be reported.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.videotalk_id_pb;
      ProgressBar videotalkIdPb = ViewBindings.findChildViewById(rootView, id);
      if (videotalkIdPb == null) {
        break missingId;
      }

      id = R.id.videotalk_id_surface_v;
      SurfaceView videotalkIdSurfaceV = ViewBindings.findChildViewById(rootView, id);
      if (videotalkIdSurfaceV == null) {
        break missingId;
      }

      id = R.id.videotalk_player_area;
      RelativeLayout videotalkPlayerArea = ViewBindings.findChildViewById(rootView, id);
      if (videotalkPlayerArea == null) {
        break missingId;
      }

      id = R.id.videotalk_player_func;
      LinearLayout videotalkPlayerFunc = ViewBindings.findChildViewById(rootView, id);
      if (videotalkPlayerFunc == null) {
        break missingId;
      }

      return new ActivityVoiceTalkBinding((LinearLayout) rootView, answerBtn, deviceStatusTv,
          hangupBtn, rejectBtn, root, videotalkIdPb, videotalkIdSurfaceV, videotalkPlayerArea,
          videotalkPlayerFunc);
    }
    // Runs only after a break. getResourceName turns the integer ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
