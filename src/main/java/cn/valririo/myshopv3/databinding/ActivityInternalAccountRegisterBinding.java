/*
 * Maps the activity_internal_account_register layout onto typed fields: three EditTexts, a
 * ProgressBar, a submit button, and the ConstraintLayout root. Callers either inflate through this
 * class or pass an existing tree to bind. In both cases bind checks that each required child
 * exists before building the instance. If a child is missing, bind throws a NullPointerException
 * that names the missing ID, and no partially filled binding is ever returned.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;

@SuppressWarnings("ALL")
public final class ActivityInternalAccountRegisterBinding implements ViewBinding {
  /**
   * getRoot hands this view out. It has the same identity as container, because bind passes the
   * cast root to both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText code;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText password;

  @NonNull
  public final BasicFilledButtonFlatShadow submit;

  @NonNull
  public final EditText username;

  private ActivityInternalAccountRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText code, @NonNull ConstraintLayout container, @NonNull ProgressBar loading,
      @NonNull EditText password, @NonNull BasicFilledButtonFlatShadow submit,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.code = code;
    this.container = container;
    this.loading = loading;
    this.password = password;
    this.submit = submit;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root stays detached and its own layout_
    // attributes are not turned into parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed in even though attach is false, so the inflater can build
    // LayoutParams for the root; the actual attach happens below.
    View root = inflater.inflate(R.layout.activity_internal_account_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalAccountRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // After a break out of this block, id holds the ID of the last lookup tried, which is the one
    // that returned null.
    missingId: {
      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // This cast sits between lookups: if code is found and the root is not a ConstraintLayout,
      // the failure is a ClassCastException, not a missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.submit;
      BasicFilledButtonFlatShadow submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // username is checked last, so it is reported only when the other four lookups succeeded.
      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ActivityInternalAccountRegisterBinding((ConstraintLayout) rootView, code,
          container, loading, password, submit, username);
    }
    // getResourceName turns the ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
