/*
 * Maps the activity_internal_dispatcher layout, whose root is a RelativeLayout, onto seven
 * required child views: three LinearLayouts and four TextViews. The inflate overloads produce a
 * detached root, add it to a parent only on request, and then pass it to bind. bind looks up each
 * child in a fixed order and creates the binding only if all seven are present. Unlike the
 * ConstraintLayout bindings nearby, this class keeps no container field, so the root is reachable
 * only through getRoot.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

@SuppressWarnings("ALL")
public final class ActivityInternalDispatcherBinding implements ViewBinding {
  /**
   * This field is the only reference to the root, and getRoot narrows ViewBinding's return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout appConfigure;

  @NonNull
  public final LinearLayout bottomBtns;

  @NonNull
  public final LinearLayout lanConnect;

  @NonNull
  public final TextView or;

  @NonNull
  public final TextView scanQrcode;

  @NonNull
  public final TextView scanToken;

  @NonNull
  public final TextView usingAccount;

  private ActivityInternalDispatcherBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout appConfigure, @NonNull LinearLayout bottomBtns,
      @NonNull LinearLayout lanConnect, @NonNull TextView or, @NonNull TextView scanQrcode,
      @NonNull TextView scanToken, @NonNull TextView usingAccount) {
    this.rootView = rootView;
    this.appConfigure = appConfigure;
    this.bottomBtns = bottomBtns;
    this.lanConnect = lanConnect;
    this.or = or;
    this.scanQrcode = scanQrcode;
    this.scanToken = scanToken;
    this.usingAccount = usingAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalDispatcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalDispatcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the layout's own top view, which bind
    // requires, rather than the parent.
    View root = inflater.inflate(R.layout.activity_internal_dispatcher, parent, false);
    if (attachToParent) {
      // This runs only when the caller asked for attachment, and in that case the parent must be
      // non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalDispatcherBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // id tracks the lookup in progress, so a break out of this block carries the ID of the missing
    // view to the error path.
    missingId: {
      id = R.id.app_configure;
      LinearLayout appConfigure = ViewBindings.findChildViewById(rootView, id);
      if (appConfigure == null) {
        break missingId;
      }

      id = R.id.bottom_btns;
      LinearLayout bottomBtns = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtns == null) {
        break missingId;
      }

      id = R.id.lan_connect;
      LinearLayout lanConnect = ViewBindings.findChildViewById(rootView, id);
      if (lanConnect == null) {
        break missingId;
      }

      // For example, if app_configure, bottom_btns and lan_connect are found but this ID is not,
      // the thrown message names R.id.or.
      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.scan_qrcode;
      TextView scanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (scanQrcode == null) {
        break missingId;
      }

      id = R.id.scan_token;
      TextView scanToken = ViewBindings.findChildViewById(rootView, id);
      if (scanToken == null) {
        break missingId;
      }

      id = R.id.using_account;
      TextView usingAccount = ViewBindings.findChildViewById(rootView, id);
      if (usingAccount == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeeded, so a root that is not a
      // RelativeLayout fails with ClassCastException at this point.
      return new ActivityInternalDispatcherBinding((RelativeLayout) rootView, appConfigure,
          bottomBtns, lanConnect, or, scanQrcode, scanToken, usingAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning a partial binding, so every field of a returned
    // instance is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
