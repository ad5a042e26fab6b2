/*
 * Binds the item_message_switch layout. Its root RelativeLayout also serves as container, and it
 * holds an ImageView and a TextView found by id. inflate builds the tree and forwards its root to
 * bind. bind checks enable and then name, and throws a NullPointerException naming the first
 * missing id.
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

public final class ItemMessageSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView enable;

  @NonNull
  public final TextView name;

  private ItemMessageSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView enable, @NonNull TextView name) {
    this.rootView = rootView;
    this.container = container;
    this.enable = enable;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the view. A true attachToParent adds the root to parent
    // here, so parent must not be null.
    View root = inflater.inflate(R.layout.item_message_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any id is set, so a root of the wrong type fails at once with
      // ClassCastException and never reaches the missing-view message. container and getRoot() are
      // the same object.
      RelativeLayout container = (RelativeLayout) rootView;

      // enable is checked before name, so if both are absent the exception names enable.
      id = R.id.enable;
      ImageView enable = ViewBindings.findChildViewById(rootView, id);
      if (enable == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemMessageSwitchBinding((RelativeLayout) rootView, container, enable, name);
    }
    // Reached only through a break; id holds the failed lookup and is shown by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
