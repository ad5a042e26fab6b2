/*
 * Wraps the layout_item_record_file layout: an image plus start and stop time texts under a
 * LinearLayout root. inflate builds the tree and delegates to bind. bind looks up record_img_iv,
 * start_time_tv and stop_time_tv in that order and refuses to build a binding if any is missing.
 * The failure names the first absent ID.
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

public final class LayoutItemRecordFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView recordImgIv;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView stopTimeTv;

  private LayoutItemRecordFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView recordImgIv, @NonNull TextView startTimeTv,
      @NonNull TextView stopTimeTv) {
    this.rootView = rootView;
    this.recordImgIv = recordImgIv;
    this.startTimeTv = startTimeTv;
    this.stopTimeTv = stopTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRecordFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRecordFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields layout params without attaching. A
    // requested attach is done by addView and fails on a null parent.
    View root = inflater.inflate(R.layout.layout_item_record_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRecordFileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.record_img_iv;
      // Every lookup assigns id before searching, so the error path always knows which child broke
      // out.
      ImageView recordImgIv = ViewBindings.findChildViewById(rootView, id);
      if (recordImgIv == null) {
        break missingId;
      }

      id = R.id.start_time_tv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = R.id.stop_time_tv;
      TextView stopTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeTv == null) {
        break missingId;
      }

      // The three children are resolved by this point. The remaining requirement is that the root
      // is a LinearLayout, or this cast throws.
      return new LayoutItemRecordFileBinding((LinearLayout) rootView, recordImgIv, startTimeTv,
          stopTimeTv);
    }
    // With the image present but both time texts missing, id equals R.id.start_time_tv here, and
    // only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
