/*
 * Binds the activity_ap_config_wifi layout, a RelativeLayout root with two buttons and two text
 * fields, to typed final fields. inflate creates the tree without attaching it, adds it to a
 * parent only when asked, and delegates to bind. bind finds each of the four children by id in
 * order and throws on the first one missing, so a returned binding never holds null views.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityApConfigWifiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button startApConfigBtn;

  @NonNull
  public final Button startWifiConfigBtn;

  @NonNull
  public final EditText wifiNameEt;

  @NonNull
  public final EditText wifiPasswordEt;

  /**
   * The constructor is private, so bind is the only path to an instance and has already checked
   * each view.
   */
  private ActivityApConfigWifiBinding(@NonNull RelativeLayout rootView,
      @NonNull Button startApConfigBtn, @NonNull Button startWifiConfigBtn,
      @NonNull EditText wifiNameEt, @NonNull EditText wifiPasswordEt) {
    this.rootView = rootView;
    this.startApConfigBtn = startApConfigBtn;
    this.startWifiConfigBtn = startWifiConfigBtn;
    this.wifiNameEt = wifiNameEt;
    this.wifiPasswordEt = wifiPasswordEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApConfigWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApConfigWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params for the inflated root, while the false flag leaves
    // attaching to the explicit call below.
    View root = inflater.inflate(R.layout.activity_ap_config_wifi, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApConfigWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The shared id variable is updated before each search, so a break carries the first missing
    // id to the error below; for example, a missing wifi_name_et is reported even if
    // wifi_password_et is also missing.
    missingId: {
      id = R.id.start_ap_config_btn;
      Button startApConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (startApConfigBtn == null) {
        break missingId;
      }

      id = R.id.start_wifi_config_btn;
      Button startWifiConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (startWifiConfigBtn == null) {
        break missingId;
      }

      id = R.id.wifi_name_et;
      EditText wifiNameEt = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameEt == null) {
        break missingId;
      }

      id = R.id.wifi_password_et;
      EditText wifiPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordEt == null) {
        break missingId;
      }

      // This throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivityApConfigWifiBinding((RelativeLayout) rootView, startApConfigBtn,
          startWifiConfigBtn, wifiNameEt, wifiPasswordEt);
    }
    // The numeric id is converted to its resource name so the unchecked exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
