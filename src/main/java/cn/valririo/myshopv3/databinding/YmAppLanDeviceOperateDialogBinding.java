/*
 * Binds a dialog layout whose LinearLayout root holds four TextViews and one plain View, exposing
 * them and the root as final fields. inflate inflates R.layout.ym_app_lan_device_operate_dialog
 * and passes it to bind. bind looks up cancel, device_active_line, device_active_tv, device_serial
 * and device_vc_change_tv in that order. It throws a NullPointerException that names the first one
 * absent.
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

public final class YmAppLanDeviceOperateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Declared as View, so any view type at R.id.device_active_line satisfies bind.
   */
  @NonNull
  public final View deviceActiveLine;

  @NonNull
  public final TextView deviceActiveTv;

  @NonNull
  public final TextView deviceSerial;

  @NonNull
  public final TextView deviceVcChangeTv;

  /**
   * Same object as rootView: bind fills both from one cast of the root view.
   */
  @NonNull
  public final LinearLayout llDialog;

  private YmAppLanDeviceOperateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull View deviceActiveLine, @NonNull TextView deviceActiveTv,
      @NonNull TextView deviceSerial, @NonNull TextView deviceVcChangeTv,
      @NonNull LinearLayout llDialog) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.deviceActiveLine = deviceActiveLine;
    this.deviceActiveTv = deviceActiveTv;
    this.deviceSerial = deviceSerial;
    this.deviceVcChangeTv = deviceVcChangeTv;
    this.llDialog = llDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceOperateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceOperateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the dialog layout itself is returned, not parent; attaching happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.ym_app_lan_device_operate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceOperateDialogBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.device_active_line;
      View deviceActiveLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceActiveLine == null) {
        break missingId;
      }

      id = R.id.device_active_tv;
      TextView deviceActiveTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceActiveTv == null) {
        break missingId;
      }

      id = R.id.device_serial;
      TextView deviceSerial = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerial == null) {
        break missingId;
      }

      id = R.id.device_vc_change_tv;
      TextView deviceVcChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceVcChangeTv == null) {
        break missingId;
      }

      // This cast runs only after all five lookups succeed, so a missing view is reported before a
      // root that is not a LinearLayout would throw ClassCastException.
      LinearLayout llDialog = (LinearLayout) rootView;

      return new YmAppLanDeviceOperateDialogBinding((LinearLayout) rootView, cancel,
          deviceActiveLine, deviceActiveTv, deviceSerial, deviceVcChangeTv, llDialog);
    }
    // For example, with device_serial and cancel both absent, the block breaks at cancel, so the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
