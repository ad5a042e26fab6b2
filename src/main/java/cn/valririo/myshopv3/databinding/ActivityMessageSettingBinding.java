/*
 * Wraps the views of R.layout.activity_message_setting: inflate creates the tree, bind looks up
 * six children by ID, and the private constructor keeps them with the RelativeLayout root. Every
 * field is final and set once, so a binding refers to one view tree for its whole life, and a
 * re-inflated tree needs a new bind call. bind either returns a complete binding or throws, naming
 * the first missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicNavigationPageTop;

public final class ActivityMessageSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout childSwitch;

  /**
   * A container distinct from the root; bind finds it by R.id.global_layout, while the root itself
   * is only reached through getRoot.
   */
  @NonNull
  public final RelativeLayout globalLayout;

  @NonNull
  public final ImageView globalSwitch;

  /**
   * Same name and type as the field in the message list binding, but resolved inside this layout's
   * tree, so the two RecyclerViews are separate views even though both use the R.id.msg_list
   * constant.
   */
  @NonNull
  public final RecyclerView msgList;

  @NonNull
  public final TextView name;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Private, so every instance comes from bind with all six children already checked for null.
   */
  private ActivityMessageSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout childSwitch, @NonNull RelativeLayout globalLayout,
      @NonNull ImageView globalSwitch, @NonNull RecyclerView msgList, @NonNull TextView name,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.childSwitch = childSwitch;
    this.globalLayout = globalLayout;
    this.globalSwitch = globalSwitch;
    this.msgList = msgList;
    this.name = name;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, giving the caller a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; when attachToParent is true, addView below
    // attaches the view and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For a tree that lacks only name, the first four lookups pass, id holds R.id.name at the
    // break, and the thrown message names that ID.
    missingId: {
      id = R.id.child_switch;
      LinearLayout childSwitch = ViewBindings.findChildViewById(rootView, id);
      if (childSwitch == null) {
        break missingId;
      }

      id = R.id.global_layout;
      RelativeLayout globalLayout = ViewBindings.findChildViewById(rootView, id);
      if (globalLayout == null) {
        break missingId;
      }

      id = R.id.global_switch;
      ImageView globalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (globalSwitch == null) {
        break missingId;
      }

      id = R.id.msg_list;
      RecyclerView msgList = ViewBindings.findChildViewById(rootView, id);
      if (msgList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type raises ClassCastException after all
      // six lookups instead of the missing-view exception.
      return new ActivityMessageSettingBinding((RelativeLayout) rootView, childSwitch, globalLayout,
          globalSwitch, msgList, name, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
