/*
 * Maps the activity_lan_connect_configure layout onto typed fields: two TextViews, three
 * EditTexts, and the root ConstraintLayout, which is also exposed as container. Both inflate
 * overloads build the tree detached and pass its root to bind. bind looks up each child by ID in a
 * fixed order and creates the binding through the private constructor only when every child is
 * found. Otherwise it reports the first missing ID in a NullPointerException.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

@SuppressWarnings("ALL")
public final class ActivityLanConnectConfigureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountType;

  @NonNull
  public final TextView connect;

  @NonNull
  public final EditText connectToken;

  /**
   * container does not come from a lookup: it is the root view itself, which is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText deviceId;

  @NonNull
  public final EditText deviceIp;

  private ActivityLanConnectConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountType, @NonNull TextView connect, @NonNull EditText connectToken,
      @NonNull ConstraintLayout container, @NonNull EditText deviceId,
      @NonNull EditText deviceIp) {
    this.rootView = rootView;
    this.accountType = accountType;
    this.connect = connect;
    this.connectToken = connectToken;
    this.container = container;
    this.deviceId = deviceId;
    this.deviceIp = deviceIp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanConnectConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent and no LayoutParams
    // from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanConnectConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root, which bind requires; any attaching
    // is done by the next step.
    View root = inflater.inflate(R.layout.activity_lan_connect_configure, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanConnectConfigureBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the view that was not
    // found.
    missingId: {
      id = R.id.account_type;
      TextView accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect_token;
      EditText connectToken = ViewBindings.findChildViewById(rootView, id);
      if (connectToken == null) {
        break missingId;
      }

      // The root is cast after three successful lookups, so a non-ConstraintLayout root throws
      // ClassCastException here, not a missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.device_id;
      EditText deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      // For example, with device_id present and device_ip absent, the block breaks with id equal
      // to R.id.device_ip, and that name appears in the message.
      id = R.id.device_ip;
      EditText deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      return new ActivityLanConnectConfigureBinding((ConstraintLayout) rootView, accountType,
          connect, connectToken, container, deviceId, deviceIp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ensures no instance exists with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
