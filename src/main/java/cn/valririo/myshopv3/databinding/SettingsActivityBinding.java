/*
 * Binds the settings_activity layout: inflate builds the tree under a LinearLayout root, and bind
 * looks up six child views by id in a fixed order (apply, egg_prod, egg_test, restore, settings,
 * title) before building the binding. The first id not found ends the lookup and raises a
 * NullPointerException that names that resource, so the remaining ids are not checked.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final TextView eggProd;

  @NonNull
  public final TextView eggTest;

  @NonNull
  public final TextView restore;

  /**
   * The only child that is not a TextView; it is looked up as a FrameLayout, so the layout element
   * with this id must be one.
   */
  @NonNull
  public final FrameLayout settings;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after every argument has been checked for null.
   */
  private SettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView apply,
      @NonNull TextView eggProd, @NonNull TextView eggTest, @NonNull TextView restore,
      @NonNull FrameLayout settings, @NonNull TextView title) {
    this.rootView = rootView;
    this.apply = apply;
    this.eggProd = eggProd;
    this.eggTest = eggTest;
    this.restore = restore;
    this.settings = settings;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root's layout_ attributes become layout params for that parent even
    // though attachToRoot is false; attaching is done separately below.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view's id; for example, a missing restore
    // leaves id as R.id.restore for the message.
    missingId: {
      id = R.id.apply;
      TextView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.egg_prod;
      TextView eggProd = ViewBindings.findChildViewById(rootView, id);
      if (eggProd == null) {
        break missingId;
      }

      id = R.id.egg_test;
      TextView eggTest = ViewBindings.findChildViewById(rootView, id);
      if (eggTest == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new SettingsActivityBinding((LinearLayout) rootView, apply, eggProd, eggTest, restore,
          settings, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
