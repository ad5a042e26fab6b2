/*
 * Binds the views that the ym_common_title_bar layout places directly into a ViewGroup supplied by
 * the caller. Unlike a detached inflate, this inflate always attaches and requires a parent. The
 * parent itself becomes the root, so getRoot returns a container the caller already owns. bind
 * then searches that root's children for five required IDs and throws for the first one missing.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmCommonTitleBarBinding implements ViewBinding {
  /**
   * Kept as a plain View because it is whatever bind received; when created through inflate, it is
   * the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flHeadCenterContainer;

  @NonNull
  public final View headUnderLine;

  @NonNull
  public final TextView tvHeadCenter;

  @NonNull
  public final TextView tvHeadLeft;

  @NonNull
  public final TextView tvHeadRight;

  private YmCommonTitleBarBinding(@NonNull View rootView,
      @NonNull FrameLayout flHeadCenterContainer, @NonNull View headUnderLine,
      @NonNull TextView tvHeadCenter, @NonNull TextView tvHeadLeft, @NonNull TextView tvHeadRight) {
    this.rootView = rootView;
    this.flHeadCenterContainer = flHeadCenterContainer;
    this.headUnderLine = headUnderLine;
    this.tvHeadCenter = tvHeadCenter;
    this.tvHeadLeft = tvHeadLeft;
    this.tvHeadRight = tvHeadRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at runtime: a null parent fails here with the message
    // "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. Its return value is ignored
    // because parent is used as the root.
    inflater.inflate(R.layout.ym_common_title_bar, parent);
    // Binding parent instead of a freshly inflated view means the lookups cover all of parent's
    // children, not only the ones just added.
    return bind(parent);
  }

  @NonNull
  public static YmCommonTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    // Only a failed lookup leaves this block by break; success returns from inside it.
    missingId: {
      id = R.id.fl_head_center_container;
      FrameLayout flHeadCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (flHeadCenterContainer == null) {
        break missingId;
      }

      id = R.id.head_under_line;
      View headUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (headUnderLine == null) {
        break missingId;
      }

      id = R.id.tv_head_center;
      TextView tvHeadCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenter == null) {
        break missingId;
      }

      id = R.id.tv_head_left;
      TextView tvHeadLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadLeft == null) {
        break missingId;
      }

      id = R.id.tv_head_right;
      TextView tvHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadRight == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View, including any ViewGroup used as parent, is
      // accepted.
      return new YmCommonTitleBarBinding(rootView, flHeadCenterContainer, headUnderLine,
          tvHeadCenter, tvHeadLeft, tvHeadRight);
    }
    // For example, if tv_head_left is absent, the message reads "Missing required view with ID:
    // <package>:id/tv_head_left".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
