/*
 * Binds the views of the triple-speed popup layout to typed fields: a FrameLayout root and six
 * TextViews. inflate builds the tree from the layout resource and passes it to bind. bind looks up
 * each required child by ID and either constructs the holder or throws, naming the first missing
 * ID. The root is cast and stored a second time as flTriplespeedParent, so that field and
 * getRoot() refer to one object.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * Every field is final and non-null, because the only path to the constructor goes through bind's
 * checks.
 */
public final class YmEvaluationBackplayTriplespeedPopupwindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root itself, not a child found by ID.
   */
  @NonNull
  public final FrameLayout flTriplespeedParent;

  /**
   * 正常速度
   */
  @NonNull
  public final TextView ivSpeed1;

  /**
   * 1/2
   */
  @NonNull
  public final TextView ivSpeed12;

  /**
   * 1/8
   */
  @NonNull
  public final TextView ivSpeed18;

  /**
   * 2倍
   */
  @NonNull
  public final TextView ivSpeed2;

  /**
   * 4倍
   */
  @NonNull
  public final TextView ivSpeed4;

  /**
   * 8倍
   */
  @NonNull
  public final TextView ivSpeed8;

  /**
   * Private, so only bind can build an instance, and only once all six TextViews have been found.
   */
  private YmEvaluationBackplayTriplespeedPopupwindowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTriplespeedParent, @NonNull TextView ivSpeed1,
      @NonNull TextView ivSpeed12, @NonNull TextView ivSpeed18, @NonNull TextView ivSpeed2,
      @NonNull TextView ivSpeed4, @NonNull TextView ivSpeed8) {
    this.rootView = rootView;
    this.flTriplespeedParent = flTriplespeedParent;
    this.ivSpeed1 = ivSpeed1;
    this.ivSpeed12 = ivSpeed12;
    this.ivSpeed18 = ivSpeed18;
    this.ivSpeed2 = ivSpeed2;
    this.ivSpeed4 = ivSpeed4;
    this.ivSpeed8 = ivSpeed8;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmEvaluationBackplayTriplespeedPopupwindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root is detached, and its layout attributes
    // are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmEvaluationBackplayTriplespeedPopupwindowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the inflated root rather
    // than the parent; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.ym_evaluation_backplay_triplespeed_popupwindow, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmEvaluationBackplayTriplespeedPopupwindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup miss breaks out of the block and leaves its ID in id for the error message below. A
    // full success returns from inside the block.
    missingId: {
      // Throws ClassCastException if the supplied view is not a FrameLayout; no check precedes the
      // cast.
      FrameLayout flTriplespeedParent = (FrameLayout) rootView;

      id = R.id.iv_speed_1;
      // Searches the descendants of rootView. A null result ends the binding, so the order of
      // these lookups decides which missing ID gets reported.
      TextView ivSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed1 == null) {
        break missingId;
      }

      id = R.id.iv_speed_1_2;
      TextView ivSpeed12 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed12 == null) {
        break missingId;
      }

      id = R.id.iv_speed_1_8;
      TextView ivSpeed18 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed18 == null) {
        break missingId;
      }

      id = R.id.iv_speed_2;
      TextView ivSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed2 == null) {
        break missingId;
      }

      id = R.id.iv_speed_4;
      TextView ivSpeed4 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed4 == null) {
        break missingId;
      }

      id = R.id.iv_speed_8;
      TextView ivSpeed8 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed8 == null) {
        break missingId;
      }

      return new YmEvaluationBackplayTriplespeedPopupwindowBinding((FrameLayout) rootView,
          flTriplespeedParent, ivSpeed1, ivSpeed12, ivSpeed18, ivSpeed2, ivSpeed4, ivSpeed8);
    }
    // Resolves the numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException instead of returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
