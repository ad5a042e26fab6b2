/*
 * Wraps the item_scan_ap layout in typed fields: inflate builds the view tree from that resource
 * and passes its root to bind, which looks up the one required child and throws if it is absent.
 * The container field and getRoot return the same root object.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ItemScanApBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView apName;

  @NonNull
  public final ConstraintLayout container;

  private ItemScanApBinding(@NonNull ConstraintLayout rootView, @NonNull TextView apName,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.apName = apName;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanApBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanApBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without attaching. Attaching happens only through addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_scan_ap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanApBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.ap_name;
      TextView apName = ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      // No lookup is made for container because it is the root itself. The cast throws
      // ClassCastException unless the root is a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemScanApBinding((ConstraintLayout) rootView, apName, container);
    }
    // Only a break reaches this line, and id still holds the ID that failed. The message therefore
    // carries that child's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
