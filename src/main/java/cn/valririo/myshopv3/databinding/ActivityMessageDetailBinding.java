/*
 * Wraps the views of R.layout.activity_message_detail. inflate turns the layout into a view tree,
 * optionally adds it to a parent, and passes it to bind. bind resolves eighteen children by ID in
 * a fixed order and calls the private constructor only after all of them are found. It takes the
 * nineteenth public field, container, from the root itself. A missing child ends bind with a
 * NullPointerException that carries the child's resource name. The returned object keeps every
 * view in a final field, plus the LinearLayout root for getRoot.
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

import com.brirolin.base.ui.design.BasicNavigationPageTop;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Not a child: bind fills it by casting the root, so it is the same LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView devTools;

  /**
   * Declared as FrameLayout in this layout, while the list screens type their own R.id.loading
   * view as LinearLayout, so code shared across screens cannot assume one class for it.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView msgCategoryLabel;

  @NonNull
  public final TextView msgCategoryName;

  @NonNull
  public final TextView msgDetail;

  @NonNull
  public final TextView msgDeviceId;

  @NonNull
  public final TextView msgTime;

  @NonNull
  public final ImageView pauseResume;

  @NonNull
  public final TextView play;

  @NonNull
  public final RelativeLayout playStatus;

  @NonNull
  public final TextView playTimestamp;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView speed;

  @NonNull
  public final TextView tips;

  /**
   * The lookup in bind assigns whatever view carries R.id.top to this BasicNavigationPageTop type.
   * A view of another class under that ID fails with ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Private, so bind is the only way to create a binding; it stores the views without checks
   * because bind has already rejected any null lookup.
   */
  private ActivityMessageDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView audio,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout container, @NonNull ImageView cover,
      @NonNull ImageView devTools, @NonNull FrameLayout loading, @NonNull TextView msgCategoryLabel,
      @NonNull TextView msgCategoryName, @NonNull TextView msgDetail,
      @NonNull TextView msgDeviceId, @NonNull TextView msgTime, @NonNull ImageView pauseResume,
      @NonNull TextView play, @NonNull RelativeLayout playStatus, @NonNull TextView playTimestamp,
      @NonNull FrameLayout playerContainer, @NonNull ImageView speed, @NonNull TextView tips,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.audio = audio;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.cover = cover;
    this.devTools = devTools;
    this.loading = loading;
    this.msgCategoryLabel = msgCategoryLabel;
    this.msgCategoryName = msgCategoryName;
    this.msgDetail = msgDetail;
    this.msgDeviceId = msgDeviceId;
    this.msgTime = msgTime;
    this.pauseResume = pauseResume;
    this.play = play;
    this.playStatus = playStatus;
    this.playTimestamp = playTimestamp;
    this.playerContainer = playerContainer;
    this.speed = speed;
    this.tips = tips;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not applied until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; the view is attached by
    // addView below, which throws on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If, say, msg_time is missing, the nine lookups before it succeed, id is left at
    // R.id.msg_time, the break skips the return, and the exception names that entry.
    missingId: {
      id = R.id.audio;
      ImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Assigned without a lookup, so a root that is not a LinearLayout surfaces here as
      // ClassCastException, after audio and bottom_layout have been found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dev_tools;
      ImageView devTools = ViewBindings.findChildViewById(rootView, id);
      if (devTools == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.msg_category_label;
      TextView msgCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (msgCategoryLabel == null) {
        break missingId;
      }

      id = R.id.msg_category_name;
      TextView msgCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (msgCategoryName == null) {
        break missingId;
      }

      id = R.id.msg_detail;
      TextView msgDetail = ViewBindings.findChildViewById(rootView, id);
      if (msgDetail == null) {
        break missingId;
      }

      id = R.id.msg_device_id;
      TextView msgDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (msgDeviceId == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView msgTime = ViewBindings.findChildViewById(rootView, id);
      if (msgTime == null) {
        break missingId;
      }

      id = R.id.pause_resume;
      ImageView pauseResume = ViewBindings.findChildViewById(rootView, id);
      if (pauseResume == null) {
        break missingId;
      }

      id = R.id.play;
      TextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.play_status;
      RelativeLayout playStatus = ViewBindings.findChildViewById(rootView, id);
      if (playStatus == null) {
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

      id = R.id.speed;
      ImageView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. rootView is cast again for the
      // first argument, so the same view ends up in both rootView and container.
      return new ActivityMessageDetailBinding((LinearLayout) rootView, audio, bottomLayout,
          container, cover, devTools, loading, msgCategoryLabel, msgCategoryName, msgDetail,
          msgDeviceId, msgTime, pauseResume, play, playStatus, playTimestamp, playerContainer,
          speed, tips, top);
    }
    // getResourceName returns the qualified package:type/entry form, so the message identifies the
    // layout ID by name rather than by its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
