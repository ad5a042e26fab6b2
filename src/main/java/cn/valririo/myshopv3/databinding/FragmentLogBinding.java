/*
 * Binds the fragment_log layout to typed view fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up seven children by id, casts the root to
 * LinearLayout, and hands them all to the private constructor. Every field is final and set once.
 * If any id has no view under the root, bind throws a NullPointerException naming the first such
 * id, so a caller gets a complete binding or none.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.ui.widget.MyScrollView;

public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseDayArrowDown;

  @NonNull
  public final TextView chooseDayTv;

  @NonNull
  public final HorizontalScrollView hs;

  @NonNull
  public final LinearLayout hsLl;

  @NonNull
  public final LinearLayout logLl;

  @NonNull
  public final LinearLayout logNav;

  /**
   * The generic result of findChildViewById is cast to MyScrollView when assigned in bind. A view
   * with this id but of another class makes binding fail with ClassCastException, not with the
   * missing-view exception.
   */
  @NonNull
  public final MyScrollView logSv;

  private FragmentLogBinding(@NonNull LinearLayout rootView, @NonNull ImageView chooseDayArrowDown,
      @NonNull TextView chooseDayTv, @NonNull HorizontalScrollView hs,
      @NonNull LinearLayout hsLl, @NonNull LinearLayout logLl, @NonNull LinearLayout logNav,
      @NonNull MyScrollView logSv) {
    this.rootView = rootView;
    this.chooseDayArrowDown = chooseDayArrowDown;
    this.chooseDayTv = chooseDayTv;
    this.hs = hs;
    this.hsLl = hsLl;
    this.logLl = logLl;
    this.logNav = logNav;
    this.logSv = logSv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. When
    // attachToParent is true the root is added to parent below, so in that case parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. id still holds the
    // id just tried, so the exception names the first missing view in lookup order. For example,
    // if both hs and log_sv are absent, the message names hs.
    missingId: {
      id = R.id.choose_day_arrow_down;
      ImageView chooseDayArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (chooseDayArrowDown == null) {
        break missingId;
      }

      id = R.id.choose_day_tv;
      TextView chooseDayTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseDayTv == null) {
        break missingId;
      }

      id = R.id.hs;
      HorizontalScrollView hs = ViewBindings.findChildViewById(rootView, id);
      if (hs == null) {
        break missingId;
      }

      id = R.id.hs_ll;
      LinearLayout hsLl = ViewBindings.findChildViewById(rootView, id);
      if (hsLl == null) {
        break missingId;
      }

      id = R.id.log_ll;
      LinearLayout logLl = ViewBindings.findChildViewById(rootView, id);
      if (logLl == null) {
        break missingId;
      }

      id = R.id.log_nav;
      LinearLayout logNav = ViewBindings.findChildViewById(rootView, id);
      if (logNav == null) {
        break missingId;
      }

      id = R.id.log_sv;
      MyScrollView logSv = ViewBindings.findChildViewById(rootView, id);
      if (logSv == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of another class throws
      // ClassCastException even when all seven children were found.
      return new FragmentLogBinding((LinearLayout) rootView, chooseDayArrowDown, chooseDayTv, hs,
          hsLl, logLl, logNav, logSv);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
