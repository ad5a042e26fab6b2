/*
 * Wraps the activity_main layout in typed fields for nine child views: six Buttons and three
 * TextViews, plus the root LinearLayout. Either inflate method inflates the layout and hands the
 * result to bind. bind finds each child in a fixed order and builds the binding only when all are
 * present. If any is absent, bind throws a NullPointerException naming the first missing ID, so a
 * built binding never holds a null view.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackPlay;

  @NonNull
  public final Button btnLanDeviceActive;

  @NonNull
  public final Button btnLanDevicePlay;

  @NonNull
  public final Button btnLanDeviceVc;

  @NonNull
  public final Button btnRealPlay;

  @NonNull
  public final Button btnVideoTalk;

  @NonNull
  public final TextView deviceChannelNoTv;

  @NonNull
  public final TextView deviceSerialNoTv;

  @NonNull
  public final TextView deviceVcCodeTv;

  @NonNull
  public final LinearLayout root;

  /**
   * Private, so instances come only from bind. The six Button and three TextView parameters are
   * told apart only by position, so any reorder must be mirrored in the call at the end of bind or
   * views land in the wrong fields without a compile error.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackPlay,
      @NonNull Button btnLanDeviceActive, @NonNull Button btnLanDevicePlay,
      @NonNull Button btnLanDeviceVc, @NonNull Button btnRealPlay, @NonNull Button btnVideoTalk,
      @NonNull TextView deviceChannelNoTv, @NonNull TextView deviceSerialNoTv,
      @NonNull TextView deviceVcCodeTv, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnBackPlay = btnBackPlay;
    this.btnLanDeviceActive = btnLanDeviceActive;
    this.btnLanDevicePlay = btnLanDevicePlay;
    this.btnLanDeviceVc = btnLanDeviceVc;
    this.btnRealPlay = btnRealPlay;
    this.btnVideoTalk = btnVideoTalk;
    this.deviceChannelNoTv = deviceChannelNoTv;
    this.deviceSerialNoTv = deviceSerialNoTv;
    this.deviceVcCodeTv = deviceVcCodeTv;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null and the root comes back unattached. With true,
   * parent must be non-null or addView throws.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater would return parent rather than
    // the layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the passed view's hierarchy for the nine IDs in declaration order. It either returns
   * a complete binding or throws; it never returns a partly filled one.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // For example, if btn_back_play and btn_lan_device_active are found but btn_lan_device_play
      // is absent, the break leaves id at R.id.btn_lan_device_play, and the remaining six lookups
      // are skipped.
      id = R.id.btn_back_play;
      Button btnBackPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnBackPlay == null) {
        break missingId;
      }

      id = R.id.btn_lan_device_active;
      Button btnLanDeviceActive = ViewBindings.findChildViewById(rootView, id);
      if (btnLanDeviceActive == null) {
        break missingId;
      }

      id = R.id.btn_lan_device_play;
      Button btnLanDevicePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnLanDevicePlay == null) {
        break missingId;
      }

      id = R.id.btn_lan_device_vc;
      Button btnLanDeviceVc = ViewBindings.findChildViewById(rootView, id);
      if (btnLanDeviceVc == null) {
        break missingId;
      }

      id = R.id.btn_real_play;
      Button btnRealPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnRealPlay == null) {
        break missingId;
      }

      id = R.id.btn_video_talk;
      Button btnVideoTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoTalk == null) {
        break missingId;
      }

      id = R.id.device_channel_no_tv;
      TextView deviceChannelNoTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceChannelNoTv == null) {
        break missingId;
      }

      id = R.id.device_serial_no_tv;
      TextView deviceSerialNoTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerialNoTv == null) {
        break missingId;
      }

      id = R.id.device_vc_code_tv;
      TextView deviceVcCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceVcCodeTv == null) {
        break missingId;
      }

      // Throws ClassCastException when the passed view is not a LinearLayout. The same cast in the
      // constructor call below gives rootView and root one shared object.
      LinearLayout root = (LinearLayout) rootView;

      return new ActivityMainBinding((LinearLayout) rootView, btnBackPlay, btnLanDeviceActive,
          btnLanDevicePlay, btnLanDeviceVc, btnRealPlay, btnVideoTalk, deviceChannelNoTv,
          deviceSerialNoTv, deviceVcCodeTv, root);
    }
    // The ID is resolved through rootView's resources to its package:type/entry name, so the
    // exception text tells which view in the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
