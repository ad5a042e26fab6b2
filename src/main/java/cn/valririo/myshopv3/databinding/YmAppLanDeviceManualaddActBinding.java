/*
 * Binds a form layout of four EditTexts inside a LinearLayout root, exposing them and the root as
 * final fields. inflate inflates R.layout.ym_app_lan_device_manualadd_act and passes it to bind.
 * bind looks up et_account, et_ip, et_password and et_port in that order and throws a
 * NullPointerException naming the first one absent. Only when all four exist does it build the
 * instance.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmAppLanDeviceManualaddActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPort;

  /**
   * Same LinearLayout instance as rootView, set from the cast in bind.
   */
  @NonNull
  public final LinearLayout root;

  private YmAppLanDeviceManualaddActBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAccount, @NonNull EditText etIp, @NonNull EditText etPassword,
      @NonNull EditText etPort, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etIp = etIp;
    this.etPassword = etPassword;
    this.etPort = etPort;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceManualaddActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceManualaddActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the form layout itself; a true attachToParent then
    // adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.ym_app_lan_device_manualadd_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceManualaddActBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    missingId: {
      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_ip;
      EditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_port;
      EditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      // Because this cast follows all lookups, a missing EditText is reported before a wrong root
      // type, which throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      return new YmAppLanDeviceManualaddActBinding((LinearLayout) rootView, etAccount, etIp,
          etPassword, etPort, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads "Missing required view with ID: " followed by the package:type/entry name,
    // e.g. ending in id/et_port when only that field is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
