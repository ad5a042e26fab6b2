/*
 * Collects typed references to the nineteen named children of a row whose root is a FrameLayout,
 * among them text fields, status dots, a CardView and a horizontal scroll view with a
 * LinearLayout. inflate builds the row and passes it to bind, and bind may also be given a view
 * inflated elsewhere. bind looks each ID up in a fixed order and stops at the first one it cannot
 * find, so a returned binding has every field non-null. All references are final and never change
 * after construction.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding类
 * <p>
 * 对应布局 layout_log_item_order.xml
 */
public final class LayoutLogItemOrderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final LinearLayout checkLl;

    @NonNull
    public final TextView checkTv;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final TextView dayTv;

    @NonNull
    public final TextView descTv;

    /**
     * Typed as the androidx CardView, so a ClassCastException arises during binding if the view
     * under this ID is some other class.
     */
    @NonNull
    public final CardView exceptionCard;

    @NonNull
    public final TextView exceptionStatusText;

    /**
     * leftDot, rightDot, progressBar, tick and playBtn are held as plain View, so only View
     * methods are reachable on them without a cast.
     */
    @NonNull
    public final View leftDot;

    @NonNull
    public final TextView leftStatusText;

    @NonNull
    public final TextView logTicketTv;

    @NonNull
    public final TextView logTv;

    @NonNull
    public final View playBtn;

    /**
     * The scroll view and the LinearLayout under product_hs_ll are exposed separately, so neither
     * needs a further lookup by callers.
     */
    @NonNull
    public final HorizontalScrollView productHs;

    @NonNull
    public final LinearLayout productHsLl;

    @NonNull
    public final View progressBar;

    @NonNull
    public final View rightDot;

    @NonNull
    public final TextView rightStatusText;

    @NonNull
    public final TextView tagTv;

    @NonNull
    public final View tick;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private LayoutLogItemOrderBinding(
            @NonNull FrameLayout root,
            @NonNull LinearLayout checkLl,
            @NonNull TextView checkTv,
            @NonNull TextView commentText,
            @NonNull TextView dayTv,
            @NonNull TextView descTv,
            @NonNull CardView exceptionCard,
            @NonNull TextView exceptionStatusText,
            @NonNull View leftDot,
            @NonNull TextView leftStatusText,
            @NonNull TextView logTicketTv,
            @NonNull TextView logTv,
            @NonNull View playBtn,
            @NonNull HorizontalScrollView productHs,
            @NonNull LinearLayout productHsLl,
            @NonNull View progressBar,
            @NonNull View rightDot,
            @NonNull TextView rightStatusText,
            @NonNull TextView tagTv,
            @NonNull View tick
    ) {
        this.root = root;
        this.checkLl = checkLl;
        this.checkTv = checkTv;
        this.commentText = commentText;
        this.dayTv = dayTv;
        this.descTv = descTv;
        this.exceptionCard = exceptionCard;
        this.exceptionStatusText = exceptionStatusText;
        this.leftDot = leftDot;
        this.leftStatusText = leftStatusText;
        this.logTicketTv = logTicketTv;
        this.logTv = logTv;
        this.playBtn = playBtn;
        this.productHs = productHs;
        this.productHsLl = productHsLl;
        this.progressBar = progressBar;
        this.rightDot = rightDot;
        this.rightStatusText = rightStatusText;
        this.tagTv = tagTv;
        this.tick = tick;
    }

    @NonNull
    public static LayoutLogItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater ignores the root's layout_ attributes from the XML, so a
        // container that adds the row later supplies its own parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLogItemOrderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToParent false gives the row the parent's layout parameters without
        // adding it. The addView below does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_log_item_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the row is already inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static LayoutLogItemOrderBinding bind(@NonNull View rootView) {
        // id always holds the ID just tried, so a break out of the labelled block leaves it
        // pointing at the missing view.
        int id;
        missingId:
        {
            // Lookups run in this fixed order and stop at the first failure. If both checkTv and
            // tick were absent, only checkTv would be reported, since tick is never reached.
            id = R.id.checkLl;
            LinearLayout checkLl = ViewBindings.findChildViewById(rootView, id);
            if (checkLl == null) {
                break missingId;
            }

            id = R.id.checkTv;
            TextView checkTv = ViewBindings.findChildViewById(rootView, id);
            if (checkTv == null) {
                break missingId;
            }

            id = R.id.commentText;
            TextView commentText = ViewBindings.findChildViewById(rootView, id);
            if (commentText == null) {
                break missingId;
            }

            id = R.id.day_tv;
            TextView dayTv = ViewBindings.findChildViewById(rootView, id);
            if (dayTv == null) {
                break missingId;
            }

            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.exceptionCard;
            CardView exceptionCard = ViewBindings.findChildViewById(rootView, id);
            if (exceptionCard == null) {
                break missingId;
            }

            id = R.id.exceptionStatusText;
            TextView exceptionStatusText = ViewBindings.findChildViewById(rootView, id);
            if (exceptionStatusText == null) {
                break missingId;
            }

            id = R.id.leftDot;
            View leftDot = ViewBindings.findChildViewById(rootView, id);
            if (leftDot == null) {
                break missingId;
            }

            id = R.id.leftStatusText;
            TextView leftStatusText = ViewBindings.findChildViewById(rootView, id);
            if (leftStatusText == null) {
                break missingId;
            }

            id = R.id.log_ticket_tv;
            TextView logTicketTv = ViewBindings.findChildViewById(rootView, id);
            if (logTicketTv == null) {
                break missingId;
            }

            id = R.id.log_tv;
            TextView logTv = ViewBindings.findChildViewById(rootView, id);
            if (logTv == null) {
                break missingId;
            }

            id = R.id.playBtn;
            View playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.product_hs;
            HorizontalScrollView productHs = ViewBindings.findChildViewById(rootView, id);
            if (productHs == null) {
                break missingId;
            }

            id = R.id.product_hs_ll;
            LinearLayout productHsLl = ViewBindings.findChildViewById(rootView, id);
            if (productHsLl == null) {
                break missingId;
            }

            id = R.id.progressBar;
            View progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rightDot;
            View rightDot = ViewBindings.findChildViewById(rootView, id);
            if (rightDot == null) {
                break missingId;
            }

            id = R.id.rightStatusText;
            TextView rightStatusText = ViewBindings.findChildViewById(rootView, id);
            if (rightStatusText == null) {
                break missingId;
            }

            id = R.id.tag_tv;
            TextView tagTv = ViewBindings.findChildViewById(rootView, id);
            if (tagTv == null) {
                break missingId;
            }

            id = R.id.tick;
            View tick = ViewBindings.findChildViewById(rootView, id);
            if (tick == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeed. The cast to FrameLayout throws
            // ClassCastException if the layout root is some other class.
            return new LayoutLogItemOrderBinding((FrameLayout) rootView, checkLl, checkTv,
                    commentText, dayTv, descTv, exceptionCard, exceptionStatusText, leftDot,
                    leftStatusText, logTicketTv, logTv, playBtn, productHs, productHsLl, progressBar,
                    rightDot, rightStatusText, tagTv, tick);
        }
        // getResourceName turns the numeric ID into its full resource name for the message. It
        // throws Resources.NotFoundException if the ID is not in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same FrameLayout that bind received, typed narrower than the View the interface
     * declares.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
