/*
 * Binds a form layout of two EditTexts and a Button under a LinearLayout root, exposing them and
 * the root as final fields. inflate inflates R.layout.ym_app_lan_device_vc_change_act and passes
 * it to bind. bind looks up pwd_et, vc_confirm_btn and vc_et in that order and throws a
 * NullPointerException naming the first one absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmAppLanDeviceVcChangeActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText pwdEt;

  /**
   * Same LinearLayout instance as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button vcConfirmBtn;

  @NonNull
  public final EditText vcEt;

  private YmAppLanDeviceVcChangeActBinding(@NonNull LinearLayout rootView,
      @NonNull EditText pwdEt, @NonNull LinearLayout root, @NonNull Button vcConfirmBtn,
      @NonNull EditText vcEt) {
    this.rootView = rootView;
    this.pwdEt = pwdEt;
    this.root = root;
    this.vcConfirmBtn = vcConfirmBtn;
    this.vcEt = vcEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceVcChangeActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceVcChangeActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this layout, not parent, comes back; a true attachToParent then
    // adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.ym_app_lan_device_vc_change_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceVcChangeActBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    missingId: {
      id = R.id.pwd_et;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      // The cast sits after the pwd_et lookup: a missing pwd_et yields NullPointerException, but
      // if pwd_et exists and the root is not a LinearLayout, ClassCastException is thrown before
      // vc_confirm_btn and vc_et are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.vc_confirm_btn;
      Button vcConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (vcConfirmBtn == null) {
        break missingId;
      }

      id = R.id.vc_et;
      EditText vcEt = ViewBindings.findChildViewById(rootView, id);
      if (vcEt == null) {
        break missingId;
      }

      return new YmAppLanDeviceVcChangeActBinding((LinearLayout) rootView, pwdEt, root, vcConfirmBtn,
          vcEt);
    }
    // For example, with only vc_et absent, id is R.id.vc_et here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
