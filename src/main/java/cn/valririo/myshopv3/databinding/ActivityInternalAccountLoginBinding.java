/*
 * Maps the activity_internal_account_login layout onto typed fields so that callers can reach each
 * child view without looking it up again. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind finds every required child by ID and creates the
 * instance through the private constructor. bind can also be called on its own when the tree was
 * inflated somewhere else. An instance holds only final references, so it stays tied to the one
 * tree it was bound from.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonSub;

@SuppressWarnings("ALL")
public final class ActivityInternalAccountLoginBinding implements ViewBinding {
  /**
   * getRoot returns this object, and bind also stores the same object as container, because both
   * receive the cast root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountType;

  @NonNull
  public final EditText areaCode;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BasicFilledButtonSub forgot;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView login;

  @NonNull
  public final EditText password;

  @NonNull
  public final BasicFilledButtonSub register;

  @NonNull
  public final EditText username;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every field
   * points to a view that existed when binding ran.
   */
  private ActivityInternalAccountLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountType, @NonNull EditText areaCode, @NonNull ConstraintLayout container,
      @NonNull BasicFilledButtonSub forgot, @NonNull ProgressBar loading, @NonNull TextView login,
      @NonNull EditText password, @NonNull BasicFilledButtonSub register,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.accountType = accountType;
    this.areaCode = areaCode;
    this.container = container;
    this.forgot = forgot;
    this.loading = loading;
    this.login = login;
    this.password = password;
    this.register = register;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives an unattached root whose own layout_ attributes get no parent
    // LayoutParams; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, because attaching would make it return the
    // parent instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_internal_account_login, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalAccountLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found.
    missingId: {
      id = R.id.account_type;
      TextView accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.area_code;
      EditText areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      // This step does no lookup and cannot break out, but a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.forgot;
      BasicFilledButtonSub forgot = ViewBindings.findChildViewById(rootView, id);
      if (forgot == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // For example, if login is found and password is not, id equals R.id.password when the break
      // runs, so the error message names password.
      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.register;
      BasicFilledButtonSub register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ActivityInternalAccountLoginBinding((ConstraintLayout) rootView, accountType,
          areaCode, container, forgot, loading, login, password, register, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a layout that dropped or renamed a view
    // fails at bind time instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
