/*
 * Maps the activity_internal_qrcode_scan layout, rooted in a RelativeLayout, onto its three
 * required children: a QrCodeRecognitionView, a TextView and a BasicNavigationPageTop. inflate
 * builds the detached tree and hands the root to bind. bind checks the three IDs in order and then
 * builds the instance, which holds only final references to that tree.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;

@SuppressWarnings("ALL")
public final class ActivityInternalQrcodeScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind finds this view by ID under the root, so it must be present in the layout, or binding
   * fails.
   */
  @NonNull
  public final QrCodeRecognitionView qrCodeScan;

  @NonNull
  public final TextView tips;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityInternalQrcodeScanBinding(@NonNull RelativeLayout rootView,
      @NonNull QrCodeRecognitionView qrCodeScan, @NonNull TextView tips,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.qrCodeScan = qrCodeScan;
    this.tips = tips;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root stays detached, and the caller places it
    // afterward.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so that root is the layout root and not the parent;
    // adding it to the parent is a separate step.
    View root = inflater.inflate(R.layout.activity_internal_qrcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalQrcodeScanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The lookups run qr_code_scan, tips, top; the first one that returns null ends the block with
    // id still set to its ID.
    missingId: {
      id = R.id.qr_code_scan;
      QrCodeRecognitionView qrCodeScan = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeScan == null) {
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

      // The cast to RelativeLayout runs only after all three children were found, and it throws
      // ClassCastException if the root has a different type.
      return new ActivityInternalQrcodeScanBinding((RelativeLayout) rootView, qrCodeScan, tips,
          top);
    }
    // Turns the ID that failed into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
