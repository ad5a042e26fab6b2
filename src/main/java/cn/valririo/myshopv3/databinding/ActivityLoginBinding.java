/*
 * Wraps the views of R.layout.activity_login: inflate builds the tree and hands it to bind, which
 * resolves six children by ID and only then calls the private constructor. A binding therefore
 * never holds a null view. Its fields are final, so it always refers to the tree it was bound to.
 * Callers either inflate a new tree or bind one that was inflated elsewhere.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText channelNoEt;

  @NonNull
  public final EditText oauthTokenEt;

  /**
   * Same object as rootView, because bind fills it by casting the root view instead of searching
   * below it, so it and getRoot() return one ScrollView.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final TextView sdkVersionTv;

  @NonNull
  public final EditText serialEt;

  @NonNull
  public final Button startInitBtn;

  @NonNull
  public final EditText vcCodeEt;

  /**
   * Private, so bind is the only way to build a binding; the views are stored unchecked because
   * bind has already rejected every null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull EditText channelNoEt,
      @NonNull EditText oauthTokenEt, @NonNull ScrollView root, @NonNull TextView sdkVersionTv,
      @NonNull EditText serialEt, @NonNull Button startInitBtn, @NonNull EditText vcCodeEt) {
    this.rootView = rootView;
    this.channelNoEt = channelNoEt;
    this.oauthTokenEt = oauthTokenEt;
    this.root = root;
    this.sdkVersionTv = sdkVersionTv;
    this.serialEt = serialEt;
    this.startInitBtn = startInitBtn;
    this.vcCodeEt = vcCodeEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for that container, while false
    // keeps the view detached. Attachment is left to addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id holding the view
    // that was not found, and the code after the block reads it.
    missingId: {
      id = R.id.channel_no_et;
      EditText channelNoEt = ViewBindings.findChildViewById(rootView, id);
      if (channelNoEt == null) {
        break missingId;
      }

      id = R.id.oauth_token_et;
      EditText oauthTokenEt = ViewBindings.findChildViewById(rootView, id);
      if (oauthTokenEt == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException, but only after
      // the first two lookups have succeeded.
      ScrollView root = (ScrollView) rootView;

      id = R.id.sdk_version_tv;
      TextView sdkVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (sdkVersionTv == null) {
        break missingId;
      }

      id = R.id.serial_et;
      EditText serialEt = ViewBindings.findChildViewById(rootView, id);
      if (serialEt == null) {
        break missingId;
      }

      id = R.id.start_init_btn;
      Button startInitBtn = ViewBindings.findChildViewById(rootView, id);
      if (startInitBtn == null) {
        break missingId;
      }

      id = R.id.vc_code_et;
      EditText vcCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (vcCodeEt == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ScrollView) rootView, channelNoEt, oauthTokenEt, root,
          sdkVersionTv, serialEt, startInitBtn, vcCodeEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
