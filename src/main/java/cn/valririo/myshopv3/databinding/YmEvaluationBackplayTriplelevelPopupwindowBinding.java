/*
 * Binds the views of the triple-level popup layout to typed fields, so callers get its root
 * LinearLayout, three plain Views and four TextView buttons without looking each one up. Either
 * inflate overload builds the view tree from the layout resource and hands it to bind. bind checks
 * every required child ID and then either builds the holder or throws. The root view is also
 * stored as flTriplespeedParent, so that field and getRoot() return the same object.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * Holds its views immutably: every field is set once in the private constructor, and each is
 * non-null because bind refuses to build an instance when any lookup fails.
 */
public final class YmEvaluationBackplayTriplelevelPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a looked-up child: bind casts the root view itself into this field, so it is the same
   * instance that getRoot() returns.
   */
  @NonNull
  public final LinearLayout flTriplespeedParent;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  /**
   * 均衡
   */
  @NonNull
  public final TextView realplayIdLevelBalancedBtn;

  /**
   * 流畅
   */
  @NonNull
  public final TextView realplayIdLevelFlunetBtn;

  /**
   * 高清
   */
  @NonNull
  public final TextView realplayIdLevelHdBtn;

  /**
   * 超清
   */
  @NonNull
  public final TextView realplayIdLevelSuperclearBtn;

  /**
   * Private, so instances come only from bind, and only after every view has been found.
   */
  private YmEvaluationBackplayTriplelevelPopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flTriplespeedParent, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull TextView realplayIdLevelBalancedBtn,
      @NonNull TextView realplayIdLevelFlunetBtn, @NonNull TextView realplayIdLevelHdBtn,
      @NonNull TextView realplayIdLevelSuperclearBtn) {
    this.rootView = rootView;
    this.flTriplespeedParent = flTriplespeedParent;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.realplayIdLevelBalancedBtn = realplayIdLevelBalancedBtn;
    this.realplayIdLevelFlunetBtn = realplayIdLevelFlunetBtn;
    this.realplayIdLevelHdBtn = realplayIdLevelHdBtn;
    this.realplayIdLevelSuperclearBtn = realplayIdLevelSuperclearBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmEvaluationBackplayTriplelevelPopupwindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached, and its XML layout attributes are not
    // resolved against a parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmEvaluationBackplayTriplelevelPopupwindowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout root and not the
    // parent, which bind needs. The parent is still passed so the root gets layout params that fit
    // it.
    View root = inflater.inflate(R.layout.ym_evaluation_backplay_triplelevel_popupwindow, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException here,
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmEvaluationBackplayTriplelevelPopupwindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // ID, so the code after the block can name it; the only other exit is the return inside.
    missingId: {
      // There is no type check: a root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      LinearLayout flTriplespeedParent = (LinearLayout) rootView;

      id = R.id.line1;
      // Lookups run in field order and stop at the first miss, so if several views are missing,
      // only the first in this order is reported.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.realplay_id_level_balanced_btn;
      TextView realplayIdLevelBalancedBtn = ViewBindings.findChildViewById(rootView, id);
      if (realplayIdLevelBalancedBtn == null) {
        break missingId;
      }

      id = R.id.realplay_id_level_flunet_btn;
      TextView realplayIdLevelFlunetBtn = ViewBindings.findChildViewById(rootView, id);
      if (realplayIdLevelFlunetBtn == null) {
        break missingId;
      }

      id = R.id.realplay_id_level_hd_btn;
      TextView realplayIdLevelHdBtn = ViewBindings.findChildViewById(rootView, id);
      if (realplayIdLevelHdBtn == null) {
        break missingId;
      }

      id = R.id.realplay_id_level_superclear_btn;
      TextView realplayIdLevelSuperclearBtn = ViewBindings.findChildViewById(rootView, id);
      if (realplayIdLevelSuperclearBtn == null) {
        break missingId;
      }

      return new YmEvaluationBackplayTriplelevelPopupwindowBinding((LinearLayout) rootView,
          flTriplespeedParent, line1, line2, line3, realplayIdLevelBalancedBtn,
          realplayIdLevelFlunetBtn, realplayIdLevelHdBtn, realplayIdLevelSuperclearBtn);
    }
    // Turns the numeric ID into its full resource name, so the message names the view and not just
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails loudly, so callers never receive a partly bound object or a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
