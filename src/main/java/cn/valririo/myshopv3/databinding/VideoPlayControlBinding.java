/*
 * Holds typed references to the views of the video_play_control layout, whose LinearLayout root
 * contains a fullscreen CheckTextButton, ImageViews, TextViews and their RelativeLayout
 * containers. Callers either use one of the two inflate methods, both of which end in bind, or
 * call bind directly on a root they already inflated. bind resolves every required child once, in
 * a fixed order, and either builds the holder or throws for the first ID it cannot find. Every
 * public field is final and set only in the private constructor, so a view swapped into the
 * hierarchy later is not reflected here.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.videogo.widget.CheckTextButton;

/**
 * An instance exists only after every lookup in bind has succeeded, so none of its fields is ever
 * null.
 */
public final class VideoPlayControlBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as rlplayControlRl, because bind passes the cast root
   * for both arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckTextButton fullscreenButton;

  @NonNull
  public final ImageView playSoundBtn;

  @NonNull
  public final ImageView playStopBtn;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field is identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout rlplayControlRl;

  @NonNull
  public final TextView videoBeisu;

  @NonNull
  public final RelativeLayout videoBeisuBgLl;

  @NonNull
  public final ImageView videoCtr;

  @NonNull
  public final RelativeLayout videoCtrBgLl;

  @NonNull
  public final TextView videoLevel;

  @NonNull
  public final RelativeLayout videoLevelBgLl;

  @NonNull
  public final ImageView videoRecord;

  @NonNull
  public final RelativeLayout videoRecordBgLl;

  @NonNull
  public final ImageView videoTalk;

  @NonNull
  public final RelativeLayout videoTalkBgLl;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private VideoPlayControlBinding(@NonNull LinearLayout rootView,
      @NonNull CheckTextButton fullscreenButton, @NonNull ImageView playSoundBtn,
      @NonNull ImageView playStopBtn, @NonNull LinearLayout rlplayControlRl,
      @NonNull TextView videoBeisu, @NonNull RelativeLayout videoBeisuBgLl,
      @NonNull ImageView videoCtr, @NonNull RelativeLayout videoCtrBgLl,
      @NonNull TextView videoLevel, @NonNull RelativeLayout videoLevelBgLl,
      @NonNull ImageView videoRecord, @NonNull RelativeLayout videoRecordBgLl,
      @NonNull ImageView videoTalk, @NonNull RelativeLayout videoTalkBgLl) {
    this.rootView = rootView;
    this.fullscreenButton = fullscreenButton;
    this.playSoundBtn = playSoundBtn;
    this.playStopBtn = playStopBtn;
    this.rlplayControlRl = rlplayControlRl;
    this.videoBeisu = videoBeisu;
    this.videoBeisuBgLl = videoBeisuBgLl;
    this.videoCtr = videoCtr;
    this.videoCtrBgLl = videoCtrBgLl;
    this.videoLevel = videoLevel;
    this.videoLevelBgLl = videoLevelBgLl;
    this.videoRecord = videoRecord;
    this.videoRecordBgLl = videoRecordBgLl;
    this.videoTalk = videoTalk;
    this.videoTalkBgLl = videoTalkBgLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout_ attributes get no container to resolve
    // against; use the three-argument form when the view will sit in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so parent, if given, only supplies layout params for the root.
    // Attaching is done by hand below so that bind receives the inflated root rather than the
    // parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.video_play_control, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayControlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    // Leaving this block by break means a lookup returned null. Normal completion always returns
    // from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.fullscreen_button;
      CheckTextButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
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

      // Taken by cast rather than by lookup because it is the root itself. A root that is not a
      // LinearLayout throws ClassCastException here, after three children were found and before
      // the rest are checked.
      LinearLayout rlplayControlRl = (LinearLayout) rootView;

      id = R.id.video_beisu;
      TextView videoBeisu = ViewBindings.findChildViewById(rootView, id);
      if (videoBeisu == null) {
        break missingId;
      }

      id = R.id.video_beisu_bg_ll;
      RelativeLayout videoBeisuBgLl = ViewBindings.findChildViewById(rootView, id);
      if (videoBeisuBgLl == null) {
        break missingId;
      }

      id = R.id.video_ctr;
      ImageView videoCtr = ViewBindings.findChildViewById(rootView, id);
      if (videoCtr == null) {
        break missingId;
      }

      id = R.id.video_ctr_bg_ll;
      RelativeLayout videoCtrBgLl = ViewBindings.findChildViewById(rootView, id);
      if (videoCtrBgLl == null) {
        break missingId;
      }

      id = R.id.video_level;
      TextView videoLevel = ViewBindings.findChildViewById(rootView, id);
      if (videoLevel == null) {
        break missingId;
      }

      id = R.id.video_level_bg_ll;
      RelativeLayout videoLevelBgLl = ViewBindings.findChildViewById(rootView, id);
      if (videoLevelBgLl == null) {
        break missingId;
      }

      id = R.id.video_record;
      ImageView videoRecord = ViewBindings.findChildViewById(rootView, id);
      if (videoRecord == null) {
        break missingId;
      }

      id = R.id.video_record_bg_ll;
      RelativeLayout videoRecordBgLl = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordBgLl == null) {
        break missingId;
      }

      id = R.id.video_talk;
      ImageView videoTalk = ViewBindings.findChildViewById(rootView, id);
      if (videoTalk == null) {
        break missingId;
      }

      id = R.id.video_talk_bg_ll;
      RelativeLayout videoTalkBgLl = ViewBindings.findChildViewById(rootView, id);
      if (videoTalkBgLl == null) {
        break missingId;
      }

      return new VideoPlayControlBinding((LinearLayout) rootView, fullscreenButton, playSoundBtn,
          playStopBtn, rlplayControlRl, videoBeisu, videoBeisuBgLl, videoCtr, videoCtrBgLl,
          videoLevel, videoLevelBgLl, videoRecord, videoRecordBgLl, videoTalk, videoTalkBgLl);
    }
    // For example, if play_sound_btn is absent, id still holds R.id.play_sound_btn and the message
    // reads "Missing required view with ID: <package>:id/play_sound_btn". Views missing later in
    // the order are never reported, because the first break ends the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
