/*
 * Holds typed references for the video-chat-request layout. Its RelativeLayout root holds a
 * navigation top bar, a label, a dateFilter container and two buttons: a filled accept button and
 * an outlined reject button. inflate creates the view, and bind either fills all five references
 * or throws. Code that receives the binding can therefore use every field without null checks.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonFlat;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.base.ui.design.BasicOutlinedButtonFlat;

public final class ActivityVideoChatRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BasicFilledButtonFlat accept;

  @NonNull
  public final LinearLayout dateFilter;

  @NonNull
  public final TextView label;

  @NonNull
  public final BasicOutlinedButtonFlat reject;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Receives the views only from bind, after each one was found; being private keeps a binding
   * with a missing view from existing.
   */
  private ActivityVideoChatRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull BasicFilledButtonFlat accept, @NonNull LinearLayout dateFilter,
      @NonNull TextView label, @NonNull BasicOutlinedButtonFlat reject,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.accept = accept;
    this.dateFilter = dateFilter;
    this.label = label;
    this.reject = reject;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoChatRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoChatRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation rather than by the inflater, so true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_video_chat_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoChatRequestBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the ID of the first missing one is reported.
    int id;
    // Views are looked up in the order accept, date_filter, label, reject, top; if both label and
    // reject are missing, the exception names label, because its lookup runs first.
    missingId: {
      id = R.id.accept;
      BasicFilledButtonFlat accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.date_filter;
      LinearLayout dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.reject;
      BasicOutlinedButtonFlat reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise ClassCastException is
      // thrown instead of the missing-view exception.
      return new ActivityVideoChatRequestBinding((RelativeLayout) rootView, accept, dateFilter,
          label, reject, top);
    }
    // id still holds the ID of the failed lookup, and its resource name makes the message point to
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
