/*
 * Binds the item_message_list layout. Its root RelativeLayout also serves as container, and it
 * holds two ImageViews and two TextViews found by id. inflate builds the tree from the layout
 * resource and passes its root to bind. bind checks category_icon, cover, name and time in that
 * order and stores them in final fields. The first one missing ends binding with a
 * NullPointerException naming its id.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ItemMessageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  private ItemMessageListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView categoryIcon, @NonNull RelativeLayout container,
      @NonNull ImageView cover, @NonNull TextView name, @NonNull TextView time) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.container = container;
    this.cover = cover;
    this.name = name;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. With attachToParent true, the root is added to parent
    // here, so parent must not be null.
    View root = inflater.inflate(R.layout.item_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // category_icon is looked up first, so if it and any later view are both missing, the
      // message names category_icon.
      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      // container is the root itself, not a child found by id, so it and getRoot() return the same
      // object. A root of another type throws ClassCastException here, after only category_icon
      // has been checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemMessageListBinding((RelativeLayout) rootView, categoryIcon, container, cover,
          name, time);
    }
    // Reached only through a break, with id holding the lookup that failed; the id is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
