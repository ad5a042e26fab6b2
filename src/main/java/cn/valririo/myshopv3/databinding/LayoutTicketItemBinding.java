/*
 * Gives typed access to a row with a LinearLayout root holding four TextViews and one ImageView.
 * inflate builds the row and passes it to bind, which also accepts existing views. bind checks the
 * five IDs in order and throws on the first missing one.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding类
 * <p>
 * 对应布局 layout_ticket_item.xml
 */
public final class LayoutTicketItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView codeTv;

    @NonNull
    public final TextView countTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final TextView priceTv;

    /**
     * The only field typed as ImageView, so image setters work on it without a cast.
     */
    @NonNull
    public final ImageView productIv;

    private LayoutTicketItemBinding(
            @NonNull LinearLayout root,
            @NonNull TextView codeTv,
            @NonNull TextView countTv,
            @NonNull TextView nameTv,
            @NonNull TextView priceTv,
            @NonNull ImageView productIv
    ) {
        this.root = root;
        this.codeTv = codeTv;
        this.countTv = countTv;
        this.nameTv = nameTv;
        this.priceTv = priceTv;
        this.productIv = productIv;
    }

    @NonNull
    public static LayoutTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater ignores the root's layout_ attributes, so a container
        // adding the row later supplies its own parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTicketItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false stops the inflater from attaching; the addView below does it when asked, and
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.layout_ticket_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTicketItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the error path knows which view failed. With
        // count_tv absent, the message names count_tv and the later three IDs are never searched.
        int id;
        missingId:
        {
            id = R.id.code_tv;
            TextView codeTv = ViewBindings.findChildViewById(rootView, id);
            if (codeTv == null) {
                break missingId;
            }

            id = R.id.count_tv;
            TextView countTv = ViewBindings.findChildViewById(rootView, id);
            if (countTv == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.price_tv;
            TextView priceTv = ViewBindings.findChildViewById(rootView, id);
            if (priceTv == null) {
                break missingId;
            }

            id = R.id.product_iv;
            ImageView productIv = ViewBindings.findChildViewById(rootView, id);
            if (productIv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new LayoutTicketItemBinding((LinearLayout) rootView, codeTv, countTv, nameTv,
                    priceTv, productIv);
        }
        // getResourceName gives the full name of the ID so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
