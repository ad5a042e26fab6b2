/*
 * Binds the pop_half_video_talk layout, rooted at a RelativeLayout, to its single TalkView child;
 * inflate builds the tree and bind looks up the child, throwing a NullPointerException that names
 * the id if it is absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.ui.widget.TalkView;

public final class PopHalfVideoTalkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind casts the found view to this library type, so the element with this id must be a
   * TalkView.
   */
  @NonNull
  public final TalkView halfTalkBtn;

  private PopHalfVideoTalkBinding(@NonNull RelativeLayout rootView,
      @NonNull TalkView halfTalkBtn) {
    this.rootView = rootView;
    this.halfTalkBtn = halfTalkBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHalfVideoTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopHalfVideoTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.pop_half_video_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHalfVideoTalkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.half_talk_btn;
      TalkView halfTalkBtn = ViewBindings.findChildViewById(rootView, id);
      if (halfTalkBtn == null) {
        break missingId;
      }

      // Reached only when the child was found; the root must be a RelativeLayout or the cast
      // throws.
      return new PopHalfVideoTalkBinding((RelativeLayout) rootView, halfTalkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
