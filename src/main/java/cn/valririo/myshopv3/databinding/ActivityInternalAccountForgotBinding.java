/*
 * Wraps the view tree inflated from R.layout.activity_internal_account_forgot. It has a
 * ConstraintLayout root, exposed both through getRoot and as container, plus three EditTexts, a
 * ProgressBar and a BasicFilledButtonFlatShadow found by id. inflate passes the tree to bind,
 * which runs the lookups in order and casts the root partway through. bind throws a
 * NullPointerException naming the first absent id; otherwise it stores each view once in a final
 * field.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;

/**
 * Constructed only through bind, so callers never see a binding with a null field.
 */
public final class ActivityInternalAccountForgotBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final EditText code;

    /**
     * The root view itself, not a looked-up child; the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final EditText password;

    @NonNull
    public final BasicFilledButtonFlatShadow submit;

    @NonNull
    public final EditText username;

    private ActivityInternalAccountForgotBinding(@NonNull ConstraintLayout root, @NonNull EditText code,
                                                 @NonNull ConstraintLayout container,
                                                 @NonNull ProgressBar loading, @NonNull EditText password,
                                                 @NonNull BasicFilledButtonFlatShadow submit,
                                                 @NonNull EditText username) {
        this.root = root;
        this.code = code;
        this.container = container;
        this.loading = loading;
        this.password = password;
        this.submit = submit;
        this.username = username;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityInternalAccountForgotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInternalAccountForgotBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the ConstraintLayout root
        // rather than parent. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_internal_account_forgot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInternalAccountForgotBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.code;
            EditText code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            // The cast comes after code is found. A missing code still takes the missing-id path,
            // but a root that is not a ConstraintLayout throws a ClassCastException here, before
            // loading is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.submit;
            BasicFilledButtonFlatShadow submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.username;
            EditText username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            // rootView is cast again for root, so root and container hold the same object.
            return new ActivityInternalAccountForgotBinding((ConstraintLayout) rootView, code, container,
                    loading, password, submit, username);
        }
        // If code is found but loading is not, id holds R.id.loading and the message ends in
        // id/loading; the cast to container between those two steps leaves id unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
