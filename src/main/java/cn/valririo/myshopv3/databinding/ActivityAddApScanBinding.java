/*
 * Binds the views of the activity_add_ap_scan layout to typed fields. inflate builds the view tree
 * without attaching it, optionally adds it to the parent, then hands it to bind. bind looks up
 * each required child by id and throws if any is absent. The root LinearLayout is reachable both
 * through getRoot and as the container field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityAddApScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView apList;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar searchingProgress;

  @NonNull
  public final TextView startScan;

  /**
   * The constructor is private, so instances only come from bind, after every view has been found.
   */
  private ActivityAddApScanBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView apList,
      @NonNull LinearLayout container, @NonNull ProgressBar searchingProgress,
      @NonNull TextView startScan) {
    this.rootView = rootView;
    this.apList = apList;
    this.container = container;
    this.searchingProgress = searchingProgress;
    this.startScan = startScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddApScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddApScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that parent, while false leaves
    // attaching to the explicit step below.
    View root = inflater.inflate(R.layout.activity_add_ap_scan, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddApScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view, in the order ap_list, searching_progress, start_scan.
    missingId: {
      id = R.id.ap_list;
      RecyclerView apList = ViewBindings.findChildViewById(rootView, id);
      if (apList == null) {
        break missingId;
      }

      // This throws ClassCastException if the root view is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.searching_progress;
      ProgressBar searchingProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchingProgress == null) {
        break missingId;
      }

      id = R.id.start_scan;
      TextView startScan = ViewBindings.findChildViewById(rootView, id);
      if (startScan == null) {
        break missingId;
      }

      return new ActivityAddApScanBinding((LinearLayout) rootView, apList, container,
          searchingProgress, startScan);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
