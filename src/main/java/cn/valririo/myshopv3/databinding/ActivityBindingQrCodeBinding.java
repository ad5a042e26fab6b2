/*
 * Binds activity_binding_qr_code, a RelativeLayout root with a required ImageView and Button. Both
 * inflate overloads end in bind, which looks up qr_code_iv and then query_matching and throws a
 * NullPointerException naming whichever is missing first. container and getRoot both return the
 * root RelativeLayout.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityBindingQrCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final Button queryMatching;

  private ActivityBindingQrCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView qrCodeIv,
      @NonNull Button queryMatching) {
    this.rootView = rootView;
    this.container = container;
    this.qrCodeIv = qrCodeIv;
    this.queryMatching = queryMatching;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from any container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_binding_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingQrCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // A cast of the root itself, with no id lookup, so a wrong root type raises
      // ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.qr_code_iv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.query_matching;
      Button queryMatching = ViewBindings.findChildViewById(rootView, id);
      if (queryMatching == null) {
        break missingId;
      }

      // Reached only when both lookups returned views; rootView is cast twice, and both rootView
      // and container hold the same object.
      return new ActivityBindingQrCodeBinding((RelativeLayout) rootView, container, qrCodeIv,
          queryMatching);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
