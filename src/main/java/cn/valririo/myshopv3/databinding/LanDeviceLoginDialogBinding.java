/*
 * Wraps the lan_device_login_dialog layout, a LinearLayout root holding two EditTexts with the IDs
 * login_name and login_pwd and a TextView with the ID safe_box_tip. Both inflate methods inflate
 * the layout and pass it to bind. bind looks up the three children in that order and throws a
 * NullPointerException naming the first one that is absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class LanDeviceLoginDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText loginName;

  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final TextView safeBoxTip;

  /**
   * Unlike the activity layouts, this binding keeps no separate root field, so getRoot is the only
   * way to reach the LinearLayout.
   */
  private LanDeviceLoginDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText loginName,
      @NonNull EditText loginPwd, @NonNull TextView safeBoxTip) {
    this.rootView = rootView;
    this.loginName = loginName;
    this.loginPwd = loginPwd;
    this.safeBoxTip = safeBoxTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanDeviceLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanDeviceLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent's layout parameters without
    // attaching it, so attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.lan_device_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanDeviceLoginDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.login_name;
      EditText loginName = ViewBindings.findChildViewById(rootView, id);
      if (loginName == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      EditText loginPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.safe_box_tip;
      TextView safeBoxTip = ViewBindings.findChildViewById(rootView, id);
      if (safeBoxTip == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a missing child is reported before
      // a root of the wrong type, which throws ClassCastException.
      return new LanDeviceLoginDialogBinding((LinearLayout) rootView, loginName, loginPwd,
          safeBoxTip);
    }
    // If login_name and login_pwd are found but safe_box_tip is not, id is R.id.safe_box_tip, and
    // its resolved name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
