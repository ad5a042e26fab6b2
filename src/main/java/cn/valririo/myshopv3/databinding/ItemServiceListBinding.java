/*
 * Wraps the item_service_list layout in typed fields for an icon and three text views under a
 * RelativeLayout root. inflate turns the resource into a view tree and hands its root to bind.
 * bind resolves the children in a fixed order (category_icon, end, name, start) and stops at the
 * first one that is missing. The root also fills the container field.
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

public final class ItemServiceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView start;

  private ItemServiceListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView categoryIcon,
      @NonNull RelativeLayout container, @NonNull TextView end, @NonNull TextView name,
      @NonNull TextView start) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.container = container;
    this.end = end;
    this.name = name;
    this.start = start;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the view is attached below only when asked.
    // Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      // container reuses the root, so it is always the same object as getRoot. The cast requires
      // the root to be a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      // id is reassigned before each lookup so the shared failure path knows which child was
      // missing. For example, if end and start are both absent, the break at end fires first and
      // only end is reported.
      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      return new ItemServiceListBinding((RelativeLayout) rootView, categoryIcon, container, end,
          name, start);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
