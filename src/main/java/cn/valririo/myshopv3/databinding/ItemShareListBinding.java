/*
 * Wraps the item_share_list layout in typed fields: agree, reject and remove text views, a buttons
 * LinearLayout, an icon, name and time, all under a RelativeLayout root. inflate creates the tree
 * and passes its root to bind. bind checks each required child in declaration order and aborts on
 * the first gap with a NullPointerException naming it. No binding object is created unless every
 * child resolves.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ItemShareListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reject;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView time;

  private ItemShareListBinding(@NonNull RelativeLayout rootView, @NonNull TextView agree,
      @NonNull LinearLayout buttons, @NonNull ImageView categoryIcon,
      @NonNull RelativeLayout container, @NonNull TextView name, @NonNull TextView reject,
      @NonNull TextView remove, @NonNull TextView time) {
    this.rootView = rootView;
    this.agree = agree;
    this.buttons = buttons;
    this.categoryIcon = categoryIcon;
    this.container = container;
    this.name = name;
    this.reject = reject;
    this.remove = remove;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call. This keeps bind receiving the inflated
    // root rather than the parent, which is what the inflater would return if it attached the view
    // itself.
    View root = inflater.inflate(R.layout.item_share_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      // buttons is looked up as a LinearLayout. Like every other lookup, the assignment casts to
      // the declared type and throws if the view found is of another class.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      // The root doubles as container, so that field needs no lookup and can never be missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reject;
      TextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups succeeded, so every @NonNull field receives a
      // real view.
      return new ItemShareListBinding((RelativeLayout) rootView, agree, buttons, categoryIcon,
          container, name, reject, remove, time);
    }
    // With agree present but buttons and time missing, id still equals R.id.buttons here, so the
    // message names buttons only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
