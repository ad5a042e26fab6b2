/*
 * Maps the activity_internal_account_modify layout onto one root ConstraintLayout and three
 * required children: two EditTexts and a submit button. The inflate overloads create the tree
 * without attaching it through the inflater, and then hand the root to bind. bind is the only path
 * to an instance, and it fails as soon as a child is missing.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;

@SuppressWarnings("ALL")
public final class ActivityInternalAccountModifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is the root itself, not a separate child, so it refers to the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final EditText oldPwd;

  @NonNull
  public final BasicFilledButtonFlatShadow submit;

  private ActivityInternalAccountModifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText newPwd, @NonNull EditText oldPwd,
      @NonNull BasicFilledButtonFlatShadow submit) {
    this.rootView = rootView;
    this.container = container;
    this.newPwd = newPwd;
    this.oldPwd = oldPwd;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalAccountModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalAccountModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root; if the inflater were asked to
    // attach, it would return the parent instead.
    View root = inflater.inflate(R.layout.activity_internal_account_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalAccountModifyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // before any child is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The lookups run new_pwd, old_pwd, submit, so if two views are absent, only new_pwd's name
      // is reported.
      id = R.id.new_pwd;
      EditText newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.old_pwd;
      EditText oldPwd = ViewBindings.findChildViewById(rootView, id);
      if (oldPwd == null) {
        break missingId;
      }

      id = R.id.submit;
      BasicFilledButtonFlatShadow submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityInternalAccountModifyBinding((ConstraintLayout) rootView, container,
          newPwd, oldPwd, submit);
    }
    // Because id was set just before the lookup that failed, its resource name identifies the
    // missing view, for example the one for R.id.submit when only the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
