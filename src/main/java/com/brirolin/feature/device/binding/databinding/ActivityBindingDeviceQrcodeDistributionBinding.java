/*
 * Binds the activity_binding_device_qrcode_distribution layout to typed fields: a QR code
 * recognition view, two menu entries, a bottom LinearLayout and the top navigation bar, under a
 * RelativeLayout root. Each inflate overload produces the tree, and bind fills the fields. bind
 * searches for five ids in a set order and stops at the first one it cannot find, throwing with
 * that id's name. A returned instance therefore always has all five fields non-null.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicMenu;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;

public final class ActivityBindingDeviceQrcodeDistributionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * The field keeps the spelling of its layout id bottpm_op, since bind looks it up by that id.
     */
    @NonNull
    public final LinearLayout bottpmOp;
    @NonNull
    public final BasicMenu noScanResult;
    @NonNull
    public final BasicMenu otherBindingType;
    @NonNull
    public final QrCodeRecognitionView qrCodeScan;
    @NonNull
    public final BasicNavigationPageTop top;

    private ActivityBindingDeviceQrcodeDistributionBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout bottpmOp, @NonNull BasicMenu noScanResult, @NonNull BasicMenu otherBindingType, @NonNull QrCodeRecognitionView qrCodeScan, @NonNull BasicNavigationPageTop top) {
        this.rootLayout = rootLayout;
        this.bottpmOp = bottpmOp;
        this.noScanResult = noScanResult;
        this.otherBindingType = otherBindingType;
        this.qrCodeScan = qrCodeScan;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBindingDeviceQrcodeDistributionBinding inflate(@NonNull
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only to build fitting layout params, and attachment is done here
     * instead. Either way bind receives the layout's own root, not the parent. attachToParent true
     * needs a non-null parent.
     */
    @NonNull
    public static ActivityBindingDeviceQrcodeDistributionBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_device_qrcode_distribution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingDeviceQrcodeDistributionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup and read after the block, which is how the error path knows
        // which view was absent. If bottpmOp and noScanResult exist but otherBindingType does not,
        // the break leaves id as other_binding_type and the last two lookups are skipped.
        missingId: {
            id = R.id.bottpm_op;
            LinearLayout bottpmOp = ViewBindings.findChildViewById(rootView, id);
            if (bottpmOp == null) {
                break missingId;
            }

            id = R.id.no_scan_result;
            BasicMenu noScanResult = ViewBindings.findChildViewById(rootView, id);
            if (noScanResult == null) {
                break missingId;
            }

            id = R.id.other_binding_type;
            BasicMenu otherBindingType = ViewBindings.findChildViewById(rootView, id);
            if (otherBindingType == null) {
                break missingId;
            }

            id = R.id.qr_code_scan;
            QrCodeRecognitionView qrCodeScan = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeScan == null) {
                break missingId;
            }

            id = R.id.top;
            BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Reached only when the five lookups all succeed. The root must be a RelativeLayout,
            // or the cast throws ClassCastException.
            return new ActivityBindingDeviceQrcodeDistributionBinding((RelativeLayout) rootView,
                    bottpmOp, noScanResult, otherBindingType, qrCodeScan, top);
        }
        // Maps the int id back to its resource name, so the NullPointerException message names the
        // missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
