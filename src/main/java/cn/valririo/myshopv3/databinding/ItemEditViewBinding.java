/*
 * Binds the item_edit_view layout, a LinearLayout root holding one EditText with id input_id_et.
 * inflate builds the tree and forwards its root to bind. If that view is absent, bind throws a
 * NullPointerException naming input_id_et.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ItemEditViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputIdEt;

  private ItemEditViewBinding(@NonNull LinearLayout rootView, @NonNull EditText inputIdEt) {
    this.rootView = rootView;
    this.inputIdEt = inputIdEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. A true attachToParent adds the root to parent here, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a break always reports input_id_et.
      id = R.id.input_id_et;
      EditText inputIdEt = ViewBindings.findChildViewById(rootView, id);
      if (inputIdEt == null) {
        break missingId;
      }

      // If the lookup succeeds but the root is not a LinearLayout, this cast throws
      // ClassCastException.
      return new ItemEditViewBinding((LinearLayout) rootView, inputIdEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
