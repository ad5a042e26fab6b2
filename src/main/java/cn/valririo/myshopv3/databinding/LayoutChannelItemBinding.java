/*
 * Wraps the layout_channel_item layout, binding two text views and a tick image under a
 * LinearLayout root. inflate builds the tree from the resource and delegates to bind. bind finds
 * channel_name_tv, channel_no_tv and tick_iv in that order, and throws on the first one that is
 * absent. Unlike some sibling bindings, it has no separate container field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class LayoutChannelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelNameTv;

  @NonNull
  public final TextView channelNoTv;

  @NonNull
  public final ImageView tickIv;

  private LayoutChannelItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelNameTv, @NonNull TextView channelNoTv, @NonNull ImageView tickIv) {
    this.rootView = rootView;
    this.channelNameTv = channelNameTv;
    this.channelNoTv = channelNoTv;
    this.tickIv = tickIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only, and attaching is left to the addView below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChannelItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.channel_name_tv;
      // The lookup searches below the given root for the ID. A match of a different view class
      // fails the implicit cast.
      TextView channelNameTv = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTv == null) {
        break missingId;
      }

      id = R.id.channel_no_tv;
      TextView channelNoTv = ViewBindings.findChildViewById(rootView, id);
      if (channelNoTv == null) {
        break missingId;
      }

      id = R.id.tick_iv;
      ImageView tickIv = ViewBindings.findChildViewById(rootView, id);
      if (tickIv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, or a ClassCastException is thrown instead
      // of the missing-view error.
      return new LayoutChannelItemBinding((LinearLayout) rootView, channelNameTv, channelNoTv,
          tickIv);
    }
    // id holds the first unresolved ID. If channel_no_tv and tick_iv are both absent, only
    // channel_no_tv appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
