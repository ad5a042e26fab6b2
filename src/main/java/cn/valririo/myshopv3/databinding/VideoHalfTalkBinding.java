/*
 * Binds the video_half_talk layout, rooted at a RelativeLayout, to a Button and an ImageButton;
 * inflate creates the tree and bind resolves both by id before constructing the binding.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class VideoHalfTalkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button startTalk;

  @NonNull
  public final ImageButton talkCloseBtn;

  /**
   * Private, so instances exist only through bind, and both fields are therefore non-null.
   */
  private VideoHalfTalkBinding(@NonNull RelativeLayout rootView, @NonNull Button startTalk,
      @NonNull ImageButton talkCloseBtn) {
    this.rootView = rootView;
    this.startTalk = startTalk;
    this.talkCloseBtn = talkCloseBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoHalfTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoHalfTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root is returned; attaching, if
    // requested, follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_half_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoHalfTalkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.start_talk;
      Button startTalk = ViewBindings.findChildViewById(rootView, id);
      if (startTalk == null) {
        break missingId;
      }

      id = R.id.talk_close_btn;
      // Looked up as an ImageButton; a view with this id but of another class fails the cast
      // instead of returning null.
      ImageButton talkCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (talkCloseBtn == null) {
        break missingId;
      }

      return new VideoHalfTalkBinding((RelativeLayout) rootView, startTalk, talkCloseBtn);
    }
    // Example: if start_talk is present but talk_close_btn is not, id holds R.id.talk_close_btn
    // here and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
