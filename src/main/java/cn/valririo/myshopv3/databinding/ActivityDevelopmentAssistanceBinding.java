/*
 * Gives typed, non-null references to the root RelativeLayout and three of its children: two flat
 * filled buttons and a navigation top bar. Both inflate overloads create the view tree from the
 * activity_development_assistance layout and hand it to bind. bind can also take a tree inflated
 * elsewhere. It looks the children up by id in a fixed order and either constructs the binding or
 * throws, naming the first view it could not find.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonFlat;
import com.brirolin.base.ui.design.BasicNavigationPageTop;

public final class ActivityDevelopmentAssistanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BasicFilledButtonFlat debuggingQrcode;

  @NonNull
  public final BasicFilledButtonFlat loggingUpload;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityDevelopmentAssistanceBinding(@NonNull RelativeLayout rootView,
      @NonNull BasicFilledButtonFlat debuggingQrcode, @NonNull BasicFilledButtonFlat loggingUpload,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.debuggingQrcode = debuggingQrcode;
    this.loggingUpload = loggingUpload;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevelopmentAssistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevelopmentAssistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root itself rather than the parent,
    // and parent only supplies layout parameters. Attaching happens next, and that step needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_development_assistance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevelopmentAssistanceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.debugging_qrcode;
      BasicFilledButtonFlat debuggingQrcode = ViewBindings.findChildViewById(rootView, id);
      if (debuggingQrcode == null) {
        break missingId;
      }

      id = R.id.logging_upload;
      BasicFilledButtonFlat loggingUpload = ViewBindings.findChildViewById(rootView, id);
      if (loggingUpload == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; a root of any other type fails
      // here with a ClassCastException rather than the missing-view exception.
      return new ActivityDevelopmentAssistanceBinding((RelativeLayout) rootView, debuggingQrcode,
          loggingUpload, top);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
