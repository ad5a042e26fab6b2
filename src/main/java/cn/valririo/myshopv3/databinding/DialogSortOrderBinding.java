/*
 * Binds the sort-order dialog layout, a FrameLayout root with a close icon, a title, a ScrollView
 * log_sv and a LinearLayout log_ll, to typed final fields. inflate creates the tree and calls
 * bind, which looks up the four children in order and stops at the first missing one. Unlike the
 * other dialog bindings here, the root is a FrameLayout, so getRoot and the cast in bind use that
 * type.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding for R.layout.dialog_sort_order
 */
public final class DialogSortOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout logLl;

  @NonNull
  public final ScrollView logSv;

  @NonNull
  public final TextView tvTitle;

  private DialogSortOrderBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView closeIv,
      @NonNull LinearLayout logLl, @NonNull ScrollView logSv, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.closeIv = closeIv;
    this.logLl = logLl;
    this.logSv = logSv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogSortOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root parent-derived layout params
    // without adding it twice when addView runs below.
    View root = inflater.inflate(R.layout.dialog_sort_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.log_ll;
      LinearLayout logLl = ViewBindings.findChildViewById(rootView, id);
      if (logLl == null) {
        break missingId;
      }

      // log_sv is looked up after log_ll, so if both are missing the message names log_ll.
      id = R.id.log_sv;
      ScrollView logSv = ViewBindings.findChildViewById(rootView, id);
      if (logSv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here even when all four
      // children were found.
      return new DialogSortOrderBinding((FrameLayout) rootView, closeIv, logLl, logSv, tvTitle);
    }
    // getResourceName maps the int id back to a name such as package:id/tv_title, so the message
    // stays readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
