/*
 * Binds the activity_back_play layout to typed, non-null fields, so callers reach its views
 * without their own lookups. Either inflate overload creates the view tree and hands it to bind.
 * bind looks up every required id in a fixed order, wraps the two included sub-layouts in their
 * own binding classes, and passes all results to the private constructor, after which the instance
 * does not change. A missing id ends binding with a NullPointerException naming that id, so a
 * partly filled binding is never returned. getRoot exposes the inflated FrameLayout, which is also
 * stored in the public root field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set once.
 */
public final class ActivityBackPlayBinding implements ViewBinding {
  /**
   * The view returned by getRoot; bind fills it and the public root field from the same object, so
   * both refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final ProgressBar backplayIdPb;

  @NonNull
  public final SurfaceView backplayIdSurfaceV;

  @NonNull
  public final TextureView backplayIdTextureV;

  @NonNull
  public final FrameLayout backplayLl;

  @NonNull
  public final RelativeLayout backplayPlayerArea;

  @NonNull
  public final ImageView backplayRecordIv;

  @NonNull
  public final LinearLayout backplayRecordLy;

  @NonNull
  public final TextView backplayRecordTv;

  /**
   * Holds the binding of the included view found under bottom_layout, not the View itself; its
   * children are reached through this object.
   */
  @NonNull
  public final FragmentPagePlayBinding bottomLayout;

  @NonNull
  public final LinearLayout channelLl;

  @NonNull
  public final LinearLayout devicesNav;

  @NonNull
  public final TextView emptyTips;

  @NonNull
  public final TextView emptyTips1;

  @NonNull
  public final FrameLayout fragmentContainter;

  @NonNull
  public final HorizontalScrollView hs;

  @NonNull
  public final LinearLayout hsLl;

  @NonNull
  public final View line0;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout playControlAll;

  /**
   * Like bottomLayout, this is a nested binding built from the play_control_bar view.
   */
  @NonNull
  public final VideoPlayControlBinding playControlBar;

  @NonNull
  public final RelativeLayout playerPlayBtn;

  @NonNull
  public final ImageView playerPlayIv;

  @NonNull
  public final ImageView recordBack10s;

  @NonNull
  public final ImageView recordBack5s;

  @NonNull
  public final RelativeLayout recordBackForward;

  @NonNull
  public final ImageView recordForward10s;

  @NonNull
  public final ImageView recordForward5s;

  /**
   * Not found by id: bind gets it by casting rootView, so no missing-view check guards it.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView videoCapture;

  @NonNull
  public final LinearLayout videoCaptureBgLl;

  @NonNull
  public final LinearLayout videoOperateLl;

  private ActivityBackPlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowIv,
      @NonNull ProgressBar backplayIdPb, @NonNull SurfaceView backplayIdSurfaceV,
      @NonNull TextureView backplayIdTextureV, @NonNull FrameLayout backplayLl,
      @NonNull RelativeLayout backplayPlayerArea, @NonNull ImageView backplayRecordIv,
      @NonNull LinearLayout backplayRecordLy, @NonNull TextView backplayRecordTv,
      @NonNull FragmentPagePlayBinding bottomLayout, @NonNull LinearLayout channelLl,
      @NonNull LinearLayout devicesNav, @NonNull TextView emptyTips, @NonNull TextView emptyTips1,
      @NonNull FrameLayout fragmentContainter, @NonNull HorizontalScrollView hs,
      @NonNull LinearLayout hsLl, @NonNull View line0, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout playControlAll, @NonNull VideoPlayControlBinding playControlBar,
      @NonNull RelativeLayout playerPlayBtn, @NonNull ImageView playerPlayIv,
      @NonNull ImageView recordBack10s, @NonNull ImageView recordBack5s,
      @NonNull RelativeLayout recordBackForward, @NonNull ImageView recordForward10s,
      @NonNull ImageView recordForward5s, @NonNull FrameLayout root,
      @NonNull NestedScrollView scrollView, @NonNull ImageView videoCapture,
      @NonNull LinearLayout videoCaptureBgLl, @NonNull LinearLayout videoOperateLl) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.backplayIdPb = backplayIdPb;
    this.backplayIdSurfaceV = backplayIdSurfaceV;
    this.backplayIdTextureV = backplayIdTextureV;
    this.backplayLl = backplayLl;
    this.backplayPlayerArea = backplayPlayerArea;
    this.backplayRecordIv = backplayRecordIv;
    this.backplayRecordLy = backplayRecordLy;
    this.backplayRecordTv = backplayRecordTv;
    this.bottomLayout = bottomLayout;
    this.channelLl = channelLl;
    this.devicesNav = devicesNav;
    this.emptyTips = emptyTips;
    this.emptyTips1 = emptyTips1;
    this.fragmentContainter = fragmentContainter;
    this.hs = hs;
    this.hsLl = hsLl;
    this.line0 = line0;
    this.line1 = line1;
    this.line2 = line2;
    this.playControlAll = playControlAll;
    this.playControlBar = playControlBar;
    this.playerPlayBtn = playerPlayBtn;
    this.playerPlayIv = playerPlayIv;
    this.recordBack10s = recordBack10s;
    this.recordBack5s = recordBack5s;
    this.recordBackForward = recordBackForward;
    this.recordForward10s = recordForward10s;
    this.recordForward5s = recordForward5s;
    this.root = root;
    this.scrollView = scrollView;
    this.videoCapture = videoCapture;
    this.videoCaptureBgLl = videoCaptureBgLl;
    this.videoOperateLl = videoOperateLl;
  }

  /**
   * Narrows the View return type declared by ViewBinding to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityBackPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the layout's own root rather than parent; parent is
    // still used to build layout params for that root.
    View root = inflater.inflate(R.layout.activity_back_play, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly; with false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order and stop at the first miss, so only the first absent id is
   * reported even if several are missing. If backplay_id_pb is missing, id still holds
   * R.id.backplay_id_pb at the break, getResourceName turns it into a name of the form
   * package:id/backplay_id_pb, and the exception message ends with that name.
   */
  @NonNull
  public static ActivityBackPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.arrow_iv;
      // findChildViewById returns null when no view with the id is found under rootView, and that
      // null is what each check below tests.
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.backplay_id_pb;
      ProgressBar backplayIdPb = ViewBindings.findChildViewById(rootView, id);
      if (backplayIdPb == null) {
        break missingId;
      }

      id = R.id.backplay_id_surface_v;
      SurfaceView backplayIdSurfaceV = ViewBindings.findChildViewById(rootView, id);
      if (backplayIdSurfaceV == null) {
        break missingId;
      }

      id = R.id.backplay_id_texture_v;
      TextureView backplayIdTextureV = ViewBindings.findChildViewById(rootView, id);
      if (backplayIdTextureV == null) {
        break missingId;
      }

      id = R.id.backplay_ll;
      FrameLayout backplayLl = ViewBindings.findChildViewById(rootView, id);
      if (backplayLl == null) {
        break missingId;
      }

      id = R.id.backplay_player_area;
      RelativeLayout backplayPlayerArea = ViewBindings.findChildViewById(rootView, id);
      if (backplayPlayerArea == null) {
        break missingId;
      }

      id = R.id.backplay_record_iv;
      ImageView backplayRecordIv = ViewBindings.findChildViewById(rootView, id);
      if (backplayRecordIv == null) {
        break missingId;
      }

      id = R.id.backplay_record_ly;
      LinearLayout backplayRecordLy = ViewBindings.findChildViewById(rootView, id);
      if (backplayRecordLy == null) {
        break missingId;
      }

      id = R.id.backplay_record_tv;
      TextView backplayRecordTv = ViewBindings.findChildViewById(rootView, id);
      if (backplayRecordTv == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // Included layouts are fetched as plain Views and then bound by their own binding class; the
      // null check must come first so that class's bind never receives null.
      FragmentPagePlayBinding bindingBottomLayout = FragmentPagePlayBinding.bind(bottomLayout);

      id = R.id.channel_ll;
      LinearLayout channelLl = ViewBindings.findChildViewById(rootView, id);
      if (channelLl == null) {
        break missingId;
      }

      id = R.id.devices_nav;
      LinearLayout devicesNav = ViewBindings.findChildViewById(rootView, id);
      if (devicesNav == null) {
        break missingId;
      }

      id = R.id.empty_tips;
      TextView emptyTips = ViewBindings.findChildViewById(rootView, id);
      if (emptyTips == null) {
        break missingId;
      }

      id = R.id.empty_tips_1;
      TextView emptyTips1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyTips1 == null) {
        break missingId;
      }

      id = R.id.fragment_containter;
      FrameLayout fragmentContainter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainter == null) {
        break missingId;
      }

      id = R.id.hs;
      HorizontalScrollView hs = ViewBindings.findChildViewById(rootView, id);
      if (hs == null) {
        break missingId;
      }

      id = R.id.hs_ll;
      LinearLayout hsLl = ViewBindings.findChildViewById(rootView, id);
      if (hsLl == null) {
        break missingId;
      }

      id = R.id.line0;
      View line0 = ViewBindings.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.play_control_all;
      LinearLayout playControlAll = ViewBindings.findChildViewById(rootView, id);
      if (playControlAll == null) {
        break missingId;
      }

      id = R.id.play_control_bar;
      View playControlBar = ViewBindings.findChildViewById(rootView, id);
      if (playControlBar == null) {
        break missingId;
      }
      // Same pattern as bottom_layout: the null check above guards this nested bind call.
      VideoPlayControlBinding bindingPlayControlBar = VideoPlayControlBinding.bind(playControlBar);

      id = R.id.player_play_btn;
      RelativeLayout playerPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayBtn == null) {
        break missingId;
      }

      id = R.id.player_play_iv;
      ImageView playerPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayIv == null) {
        break missingId;
      }

      id = R.id.record_back_10s;
      ImageView recordBack10s = ViewBindings.findChildViewById(rootView, id);
      if (recordBack10s == null) {
        break missingId;
      }

      id = R.id.record_back_5s;
      ImageView recordBack5s = ViewBindings.findChildViewById(rootView, id);
      if (recordBack5s == null) {
        break missingId;
      }

      id = R.id.record_back_forward;
      RelativeLayout recordBackForward = ViewBindings.findChildViewById(rootView, id);
      if (recordBackForward == null) {
        break missingId;
      }

      id = R.id.record_forward_10s;
      ImageView recordForward10s = ViewBindings.findChildViewById(rootView, id);
      if (recordForward10s == null) {
        break missingId;
      }

      id = R.id.record_forward_5s;
      ImageView recordForward5s = ViewBindings.findChildViewById(rootView, id);
      if (recordForward5s == null) {
        break missingId;
      }

      // The root is taken by a cast, not an id lookup, and id is not reassigned here; a rootView
      // that is not a FrameLayout fails with a ClassCastException instead of the missing-view
      // error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.video_capture;
      ImageView videoCapture = ViewBindings.findChildViewById(rootView, id);
      if (videoCapture == null) {
        break missingId;
      }

      id = R.id.video_capture_bg_ll;
      LinearLayout videoCaptureBgLl = ViewBindings.findChildViewById(rootView, id);
      if (videoCaptureBgLl == null) {
        break missingId;
      }

      id = R.id.video_operate_ll;
      LinearLayout videoOperateLl = ViewBindings.findChildViewById(rootView, id);
      if (videoOperateLl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast rootView and root are the same object.
      return new ActivityBackPlayBinding((FrameLayout) rootView, arrowIv, backplayIdPb,
          backplayIdSurfaceV, backplayIdTextureV, backplayLl, backplayPlayerArea, backplayRecordIv,
          backplayRecordLy, backplayRecordTv, bindingBottomLayout, channelLl, devicesNav, emptyTips,
          emptyTips1, fragmentContainter, hs, hsLl, line0, line1, line2, playControlAll,
          bindingPlayControlBar, playerPlayBtn, playerPlayIv, recordBack10s, recordBack5s,
          recordBackForward, recordForward10s, recordForward5s, root, scrollView, videoCapture,
          videoCaptureBgLl, videoOperateLl);
    }
    // Runs only after a break, when id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
