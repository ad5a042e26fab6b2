/*
 * Binds the item_device_list layout to fourteen typed view fields plus the root. inflate creates
 * the view tree from the layout resource and passes its root to bind. bind looks up thirteen
 * children by id in a fixed order, takes the root RelativeLayout itself as container, and hands
 * everything to the private constructor. The fields are final and set once. If any id has no view
 * under the root, bind throws a NullPointerException naming the first such id, so no partial
 * binding is returned.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ItemDeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final FrameLayout batteryInfo;

  @NonNull
  public final TextView batteryLevel;

  @NonNull
  public final ImageView cloud;

  /**
   * Holds the same object as rootView. bind assigns the root here instead of searching for a child
   * with this id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView deviceIdShown;

  @NonNull
  public final ImageView message;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView offlineTips;

  @NonNull
  public final ImageView service;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView shareLabel;

  @NonNull
  public final ImageView upgrade;

  /**
   * Parameters follow the fields in alphabetical order. Because the constructor is private, only
   * bind calls it, and bind passes the root twice: once as rootView and once as container.
   */
  private ItemDeviceListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView batteryIcon,
      @NonNull FrameLayout batteryInfo, @NonNull TextView batteryLevel, @NonNull ImageView cloud,
      @NonNull RelativeLayout container, @NonNull ImageView cover, @NonNull TextView deviceIdShown,
      @NonNull ImageView message, @NonNull TextView name, @NonNull TextView offlineTips,
      @NonNull ImageView service, @NonNull ImageView share, @NonNull TextView shareLabel,
      @NonNull ImageView upgrade) {
    this.rootView = rootView;
    this.batteryIcon = batteryIcon;
    this.batteryInfo = batteryInfo;
    this.batteryLevel = batteryLevel;
    this.cloud = cloud;
    this.container = container;
    this.cover = cover;
    this.deviceIdShown = deviceIdShown;
    this.message = message;
    this.name = name;
    this.offlineTips = offlineTips;
    this.service = service;
    this.share = share;
    this.shareLabel = shareLabel;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false so that parent only provides layout parameters. Attaching
    // happens below, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still set to the view just tried. For example,
    // if cover and name were both missing, the break happens at cover and the message names cover,
    // not name.
    missingId: {
      id = R.id.battery_icon;
      ImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.battery_info;
      FrameLayout batteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (batteryInfo == null) {
        break missingId;
      }

      id = R.id.battery_level;
      TextView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.cloud;
      ImageView cloud = ViewBindings.findChildViewById(rootView, id);
      if (cloud == null) {
        break missingId;
      }

      // No lookup happens here, so container can never trigger the break. If the root is not a
      // RelativeLayout, this cast throws ClassCastException after the four earlier lookups and
      // before cover is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.device_id_shown;
      TextView deviceIdShown = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdShown == null) {
        break missingId;
      }

      id = R.id.message;
      ImageView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.offline_tips;
      TextView offlineTips = ViewBindings.findChildViewById(rootView, id);
      if (offlineTips == null) {
        break missingId;
      }

      id = R.id.service;
      ImageView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_label;
      TextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = R.id.upgrade;
      ImageView upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      // The root is cast once more for rootView, so the container and rootView arguments are the
      // same object.
      return new ItemDeviceListBinding((RelativeLayout) rootView, batteryIcon, batteryInfo,
          batteryLevel, cloud, container, cover, deviceIdShown, message, name, offlineTips, service,
          share, shareLabel, upgrade);
    }
    // Reached only through a break. getResourceName renders the numeric id as its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
