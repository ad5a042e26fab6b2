/*
 * Maps the activity_lan_connect_type_choose layout onto typed fields: two ImageViews, two
 * RelativeLayouts, and the ConstraintLayout root, which is also stored as container. The inflate
 * overloads create a detached root, add it to a parent only when asked, and then call bind. bind
 * requires all four child IDs and casts the root only after they are found. A missing child is
 * reported by resource name in a NullPointerException.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

@SuppressWarnings("ALL")
public final class ActivityLanConnectTypeChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addByApScanIcon;

  @NonNull
  public final ImageView addByBtIcon;

  /**
   * Like the other children, this view is found by ID under the root during bind, so the layout
   * must contain it.
   */
  @NonNull
  public final RelativeLayout byApScan;

  @NonNull
  public final RelativeLayout bySpecify;

  /**
   * This is the root again, not a looked-up child, so container and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  private ActivityLanConnectTypeChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addByApScanIcon, @NonNull ImageView addByBtIcon,
      @NonNull RelativeLayout byApScan, @NonNull RelativeLayout bySpecify,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.addByApScanIcon = addByApScanIcon;
    this.addByBtIcon = addByBtIcon;
    this.byApScan = byApScan;
    this.bySpecify = bySpecify;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanConnectTypeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanConnectTypeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the result is the layout's own root, which
    // bind needs; the parent is used only to build LayoutParams.
    View root = inflater.inflate(R.layout.activity_lan_connect_type_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanConnectTypeChooseBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The IDs are checked in the order add_by_ap_scan_icon, add_by_bt_icon, by_ap_scan,
    // by_specify, and a break leaves id set to the one that was not found.
    missingId: {
      id = R.id.add_by_ap_scan_icon;
      ImageView addByApScanIcon = ViewBindings.findChildViewById(rootView, id);
      if (addByApScanIcon == null) {
        break missingId;
      }

      id = R.id.add_by_bt_icon;
      ImageView addByBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (addByBtIcon == null) {
        break missingId;
      }

      id = R.id.by_ap_scan;
      RelativeLayout byApScan = ViewBindings.findChildViewById(rootView, id);
      if (byApScan == null) {
        break missingId;
      }

      id = R.id.by_specify;
      RelativeLayout bySpecify = ViewBindings.findChildViewById(rootView, id);
      if (bySpecify == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a root of another type fails with
      // ClassCastException only once every child has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ActivityLanConnectTypeChooseBinding((ConstraintLayout) rootView, addByApScanIcon,
          addByBtIcon, byApScan, bySpecify, container);
    }
    // Looks up the name of the failed ID; for example, if only by_specify is absent, the message
    // names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
