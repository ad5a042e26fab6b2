/*
 * Gives typed, non-null references to a LinearLayout root and seven of its children: a back icon,
 * connect, name and tips labels, a RecyclerView list, a loading frame and a top bar. Both inflate
 * overloads create the tree from the activity_device_instruct_standard layout and pass it to bind.
 * bind resolves the children by id in a fixed order and either builds the binding or throws,
 * naming the first one absent. The root also fills the container field, so container and getRoot()
 * return the same object.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityDeviceInstructStandardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView connect;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tips;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityDeviceInstructStandardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView connect, @NonNull LinearLayout container,
      @NonNull RecyclerView list, @NonNull FrameLayout loading, @NonNull TextView name,
      @NonNull TextView tips, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.back = back;
    this.connect = connect;
    this.container = container;
    this.list = list;
    this.loading = loading;
    this.name = name;
    this.tips = tips;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInstructStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInstructStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout parameters to the root
    // without attaching it. The attach is done separately below, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_instruct_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInstructStandardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first failure. If both back and list were
    // absent, the exception names back because it is checked first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      // container is the root view itself, so it is obtained by casting rather than by a child
      // lookup. id is left unchanged because no missing-view case can arise here; a root of
      // another type throws ClassCastException instead.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // rootView and container receive the same LinearLayout instance, so either field reaches the
      // same view.
      return new ActivityDeviceInstructStandardBinding((LinearLayout) rootView, back, connect,
          container, list, loading, name, tips, topBar);
    }
    // Only a break reaches this point, and id then holds the id whose lookup returned null.
    // getResourceName converts that id to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
