/*
 * Binds activity_binding_directly, a LinearLayout root with two EditTexts, a Button and an
 * ImageView, all required. inflate creates the tree and passes it to bind, which checks the four
 * child ids in order and throws a NullPointerException naming the first one not found. The
 * container field is the root view itself, so it and getRoot return the same object.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityBindingDirectlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText deviceIdEt;

  @NonNull
  public final EditText deviceNameEt;

  @NonNull
  public final Button next;

  @NonNull
  public final ImageView scan;

  private ActivityBindingDirectlyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull EditText deviceIdEt,
      @NonNull EditText deviceNameEt, @NonNull Button next, @NonNull ImageView scan) {
    this.rootView = rootView;
    this.container = container;
    this.deviceIdEt = deviceIdEt;
    this.deviceNameEt = deviceNameEt;
    this.next = next;
    this.scan = scan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDirectlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDirectlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than passed to inflate, so the binding
    // always wraps the layout's own root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_binding_directly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDirectlyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // container comes from rootView by a cast before any lookup, so a root of another type fails
      // with ClassCastException before id is ever assigned.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.device_id_et;
      EditText deviceIdEt = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdEt == null) {
        break missingId;
      }

      id = R.id.device_name_et;
      EditText deviceNameEt = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEt == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.scan;
      ImageView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      return new ActivityBindingDirectlyBinding((LinearLayout) rootView, container, deviceIdEt,
          deviceNameEt, next, scan);
    }
    // If next is absent, the lookups of device_id_et and device_name_et have already succeeded, id
    // holds R.id.next, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
