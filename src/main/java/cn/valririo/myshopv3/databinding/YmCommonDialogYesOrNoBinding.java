/*
 * Binds the five required child views of the ym_common_dialog_yes_or_no layout, whose root is a
 * FrameLayout holding four TextViews and one plain View. inflate creates a detached root, attaches
 * it to parent only on request, and passes it to bind. bind either returns a holder with every
 * field set or throws for the first absent ID.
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

public final class YmCommonDialogYesOrNoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View lineVertical;

  @NonNull
  public final TextView tvDialogMsg;

  @NonNull
  public final TextView tvDialogNo;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDialogYes;

  private YmCommonDialogYesOrNoBinding(@NonNull FrameLayout rootView,
      @NonNull View lineVertical, @NonNull TextView tvDialogMsg, @NonNull TextView tvDialogNo,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvDialogYes) {
    this.rootView = rootView;
    this.lineVertical = lineVertical;
    this.tvDialogMsg = tvDialogMsg;
    this.tvDialogNo = tvDialogNo;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogYes = tvDialogYes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmCommonDialogYesOrNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmCommonDialogYesOrNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only shapes the root's layout params until the optional addView
    // below.
    View root = inflater.inflate(R.layout.ym_common_dialog_yes_or_no, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmCommonDialogYesOrNoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    // Reaching the end of this block by break sends control to the exception below; a complete
    // pass returns instead.
    missingId: {
      id = R.id.line_vertical;
      View lineVertical = ViewBindings.findChildViewById(rootView, id);
      if (lineVertical == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.tv_dialog_no;
      TextView tvDialogNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNo == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_yes;
      TextView tvDialogYes = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogYes == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a FrameLayout
      // throws ClassCastException here rather than earlier.
      return new YmCommonDialogYesOrNoBinding((FrameLayout) rootView, lineVertical, tvDialogMsg,
          tvDialogNo, tvDialogTitle, tvDialogYes);
    }
    // For example, a missing tv_dialog_no stops the search after two lookups and reports
    // "<package>:id/tv_dialog_no".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
