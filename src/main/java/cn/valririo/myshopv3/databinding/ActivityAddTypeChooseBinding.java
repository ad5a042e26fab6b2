/*
 * Wraps the inflated activity_add_type_choose view tree and exposes its children as final typed
 * fields. Callers either pass a LayoutInflater to inflate, which creates the tree and delegates to
 * bind, or pass an existing root to bind directly. bind resolves ten children by id in a fixed
 * order and fails on the first one absent, so a constructed instance always has every field set.
 * The root ConstraintLayout is stored twice, as rootView for getRoot and as the public container
 * field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * 添加设备类型选择页面的ViewBinding
 */
public final class ActivityAddTypeChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addByApScan;

  @NonNull
  public final ImageView addByApScanIcon;

  @NonNull
  public final ImageView addByApScanIcon2;

  @NonNull
  public final ImageView addByApScanIcon3;

  @NonNull
  public final ImageView addByApScanIcon4;

  @NonNull
  public final RelativeLayout addByBluetooth;

  @NonNull
  public final ImageView addByBtIcon;

  @NonNull
  public final RelativeLayout addByDeviceScanQrCode;

  @NonNull
  public final RelativeLayout addByDirectlyBind;

  @NonNull
  public final RelativeLayout addByLan;

  /**
   * This is the root view itself, not a child looked up by id, so it always refers to the same
   * object as getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The constructor is private, so the only path to an instance is bind, which has already checked
   * every view.
   */
  private ActivityAddTypeChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addByApScan, @NonNull ImageView addByApScanIcon,
      @NonNull ImageView addByApScanIcon2, @NonNull ImageView addByApScanIcon3,
      @NonNull ImageView addByApScanIcon4, @NonNull RelativeLayout addByBluetooth,
      @NonNull ImageView addByBtIcon, @NonNull RelativeLayout addByDeviceScanQrCode,
      @NonNull RelativeLayout addByDirectlyBind, @NonNull RelativeLayout addByLan,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.addByApScan = addByApScan;
    this.addByApScanIcon = addByApScanIcon;
    this.addByApScanIcon2 = addByApScanIcon2;
    this.addByApScanIcon3 = addByApScanIcon3;
    this.addByApScanIcon4 = addByApScanIcon4;
    this.addByBluetooth = addByBluetooth;
    this.addByBtIcon = addByBtIcon;
    this.addByDeviceScanQrCode = addByDeviceScanQrCode;
    this.addByDirectlyBind = addByDirectlyBind;
    this.addByLan = addByLan;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTypeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTypeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, while the false argument keeps the tree
    // detached until the optional addView below.
    View root = inflater.inflate(R.layout.activity_add_type_choose, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTypeChooseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, and each writes its id to the shared variable before
    // searching. A break therefore leaves id pointing at the first missing view; for example, if
    // add_by_bluetooth is absent, the icon lookups before it have succeeded and the error names
    // add_by_bluetooth.
    missingId: {
      id = R.id.add_by_ap_scan;
      RelativeLayout addByApScan = ViewBindings.findChildViewById(rootView, id);
      if (addByApScan == null) {
        break missingId;
      }

      id = R.id.add_by_ap_scan_icon;
      ImageView addByApScanIcon = ViewBindings.findChildViewById(rootView, id);
      if (addByApScanIcon == null) {
        break missingId;
      }

      id = R.id.add_by_ap_scan_icon2;
      ImageView addByApScanIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (addByApScanIcon2 == null) {
        break missingId;
      }

      id = R.id.add_by_ap_scan_icon3;
      ImageView addByApScanIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (addByApScanIcon3 == null) {
        break missingId;
      }

      id = R.id.add_by_ap_scan_icon4;
      ImageView addByApScanIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (addByApScanIcon4 == null) {
        break missingId;
      }

      id = R.id.add_by_bluetooth;
      RelativeLayout addByBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (addByBluetooth == null) {
        break missingId;
      }

      id = R.id.add_by_bt_icon;
      ImageView addByBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (addByBtIcon == null) {
        break missingId;
      }

      id = R.id.add_by_device_scan_qr_code;
      RelativeLayout addByDeviceScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (addByDeviceScanQrCode == null) {
        break missingId;
      }

      id = R.id.add_by_directly_bind;
      RelativeLayout addByDirectlyBind = ViewBindings.findChildViewById(rootView, id);
      if (addByDirectlyBind == null) {
        break missingId;
      }

      id = R.id.add_by_lan;
      RelativeLayout addByLan = ViewBindings.findChildViewById(rootView, id);
      if (addByLan == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups succeed, so a missing child is reported
      // before a root of the wrong type, which would raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The argument order must follow the constructor's parameter list, because several
      // neighbouring parameters share a type and a swap would still compile.
      return new ActivityAddTypeChooseBinding((ConstraintLayout) rootView, addByApScan,
          addByApScanIcon, addByApScanIcon2, addByApScanIcon3, addByApScanIcon4, addByBluetooth,
          addByBtIcon, addByDeviceScanQrCode, addByDirectlyBind, addByLan, container);
    }
    // This line is reached only through a break, when id holds the first lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
