/*
 * Wraps the view tree inflated from R.layout.activity_device_share. It exposes the LinearLayout
 * root as container, plus five children found by id: three TextViews, an EditText and a
 * RecyclerView. inflate builds the tree, optionally adds it to a parent, and passes it to bind.
 * bind casts the root first, then looks up the children in order, throwing a NullPointerException
 * that names the first missing id. The private constructor sets each final field once.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null.
 */
public final class ActivityDeviceShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * The root view itself, not a child; the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView createShareCode;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final TextView shareByAccount;

    @NonNull
    public final EditText shareCodeEditText;

    @NonNull
    public final RecyclerView shareList;

    private ActivityDeviceShareBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
                                       @NonNull TextView createShareCode, @NonNull TextView emptyView,
                                       @NonNull TextView shareByAccount, @NonNull EditText shareCodeEditText,
                                       @NonNull RecyclerView shareList) {
        this.root = root;
        this.container = container;
        this.createShareCode = createShareCode;
        this.emptyView = emptyView;
        this.shareByAccount = shareByAccount;
        this.shareCodeEditText = shareCodeEditText;
        this.shareList = shareList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDeviceShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceShareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is the layout root, not parent. parent
        // only shapes the root's layout params, and it must be non-null when attachToParent is
        // true, for addView.
        View root = inflater.inflate(R.layout.activity_device_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceShareBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block with its id for the error message.
        int id;
        missingId: {
            // The cast happens before any lookup, so a root that is not a LinearLayout throws a
            // ClassCastException before any id is checked. The child search could not return the
            // root anyway.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.create_share_code;
            TextView createShareCode = ViewBindings.findChildViewById(rootView, id);
            if (createShareCode == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.share_by_account;
            TextView shareByAccount = ViewBindings.findChildViewById(rootView, id);
            if (shareByAccount == null) {
                break missingId;
            }

            id = R.id.share_code_edit_text;
            EditText shareCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (shareCodeEditText == null) {
                break missingId;
            }

            id = R.id.share_list;
            RecyclerView shareList = ViewBindings.findChildViewById(rootView, id);
            if (shareList == null) {
                break missingId;
            }

            // rootView is passed once as root and again through container, so the two fields
            // always hold one object.
            return new ActivityDeviceShareBinding((LinearLayout) rootView, container, createShareCode,
                    emptyView, shareByAccount, shareCodeEditText, shareList);
        }
        // id still holds the id of the failed lookup, since each step assigns it before searching;
        // a missing share list gives a message ending in id/share_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
