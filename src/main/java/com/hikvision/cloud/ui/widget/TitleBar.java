/*
 * Title bar that inflates a fixed layout into this ConstraintLayout and exposes a left text, a
 * centre title, a right text, a container for a custom centre view and an underline. Every public
 * setter returns this so calls can be chained, and most of them first make their target view
 * visible through makeVisible. Each hide/show pair for images and texts shares a backup field:
 * hide records the current drawable or text, and show writes back whatever was recorded. The
 * static with() methods find the bar by a fixed id, which the constructor assigns when the layout
 * gave it none.
 */
package com.hikvision.cloud.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.valririo.myshopv3.R;

/**
 * 自定义头部标题栏(头部标题栏由一个左侧按钮，一个主标题,一个右侧按钮和一条颜色色线组成)
 */
public class TitleBar extends ConstraintLayout {


    private TextView centerTitleView;     // 标题栏主标题
    private TextView leftTextView;        // 标题栏左标题
    private TextView rightTextView;       // 标题栏右标题
    private FrameLayout centerContainer;  // 中间自定义View的容器
    private View underLine;               // 标题栏下面的线条

    public TitleBar(Context context) {
        this(context, null);
    }

    @SuppressWarnings("all")
    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children directly to this bar, so the
        // findViewById calls below look inside it.
        View.inflate(context, R.layout.ym_common_title_bar, this);
        // White is the default background; setDarkMode switches it to black.
        setBackgroundColor(Color.WHITE);
        centerTitleView = findViewById(R.id.tv_head_center);
        leftTextView = findViewById(R.id.tv_head_left);
        rightTextView = findViewById(R.id.tv_head_right);
        centerContainer = findViewById(R.id.fl_head_center_container);
        underLine = findViewById(R.id.head_under_line);
        // The fixed id is applied only when none was set, so with() can find the bar; a bar given
        // some other id in XML is not found by with().
        if (getId() == NO_ID) {
            setId(R.id.ym_common_title_bar);
        }
    }


    /**
     * 通过findViewById获取TitleBar,需要确保
     * 将layout中与{@link TitleBar}相关的布局文件include到了父布局中。
     * <p>
     * {@link #with(Activity)}
     *
     * @param rootView Android View。不能为null。
     * @return 找到的TitleBar，找不到时抛出IllegalArgumentException。
     */
    @SuppressWarnings("all")
    public static TitleBar with(View rootView) {
        // Searches the whole subtree under rootView for the fixed id and throws rather than
        // returning null.
        TitleBar titleBar = rootView.findViewById(R.id.ym_common_title_bar);
        if (titleBar == null) {
            throw new IllegalArgumentException("请将不要为TitleBar设置id或将id设置为R.id.ly_common_title_bar");
        }
        return titleBar;
    }


    /**
     * 传入activity，通过findViewById获取TitleBar,需要确保
     * 将layout中与{@link TitleBar}相关的布局文件include到了Window的根布局中。
     *
     * @param activity 不能为null。
     * @return 找到的TitleBar。
     */
    public static TitleBar with(Activity activity) {
        // The decor view is the window's root, so a bar anywhere in the activity's content is
        // found.
        return with(activity.getWindow().getDecorView());
    }

    /**
     * 暗黑色模式
     */
    @SuppressWarnings("all")
    public TitleBar setDarkMode() {
        // Only the background, centre title and right text change colour; the left text and the
        // underline keep theirs.
        setBackgroundColor(Color.BLACK);
        centerTitleView.setTextColor(Color.WHITE);
        rightTextView.setTextColor(Color.WHITE);
        return this;
    }

    private Drawable leftImageDrawable;

    /**
     * 左边文案上的背景图片。默认位置在左侧。(应该不会有人同时设置右侧的图片吧，右侧也是一样)。
     * <p>
     * see also: {@link #hideLeftImage}
     *
     * @param leftImage 图片resource。
     */
    @SuppressWarnings("all")
    public TitleBar setLeftImage(@DrawableRes int leftImage) {
        makeVisible(leftTextView);
        Drawable[] compoundDrawables = leftTextView.getCompoundDrawables();
        // The loaded drawable is also recorded in leftImageDrawable, so showLeftImage can put it
        // back after hideLeftImage.
        Drawable leftDrawable = ContextCompat.getDrawable(leftTextView.getContext(), leftImage);
        leftImageDrawable = leftDrawable;
        compoundDrawables[0] = leftDrawable;
        // Slots are ordered left, top, right, bottom; the other three are passed back unchanged,
        // and intrinsic bounds size the image from its own dimensions.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);

        return this;
    }

    /**
     * 去掉左边文案上的背景图片
     */
    @SuppressWarnings("all")
    public TitleBar hideLeftImage() {
        Drawable[] compoundDrawables = leftTextView.getCompoundDrawables();
        // Records the current left image before removing it; calling hideLeftImage twice records
        // null, so a later showLeftImage restores nothing.
        leftImageDrawable = compoundDrawables[0];
        if (leftImageDrawable != null) {
            compoundDrawables[0] = null;
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                    compoundDrawables[1],
                    compoundDrawables[2],
                    compoundDrawables[3]);
        }

        return this;
    }

    /**
     * 显示左边文案上的图片
     */
    @SuppressWarnings("all")
    public TitleBar showLeftImage() {
        makeVisible(leftTextView);
        Drawable[] compoundDrawables = leftTextView.getCompoundDrawables();
        // Restores whatever was last recorded, which is null if no image was ever set, clearing
        // the left slot.
        compoundDrawables[0] = leftImageDrawable;
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftImageDrawable,
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);

        return this;
    }

    private Drawable rightImageDrawable;

    /**
     * 右边文案上的背景图片。
     *
     * @param rightImage 图片resource。
     */
    @SuppressWarnings("all")
    public TitleBar setRightImage(@DrawableRes int rightImage) {
        makeVisible(rightTextView);
        Drawable[] compoundDrawables = rightTextView.getCompoundDrawables();
        // Slot 2 is the right-hand position of the compound drawables, and the drawable is kept in
        // rightImageDrawable for showRightImage.
        Drawable rightDrawable = ContextCompat.getDrawable(centerTitleView.getContext(), rightImage);
        rightImageDrawable = rightDrawable;
        compoundDrawables[2] = rightDrawable;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                compoundDrawables[1],
                rightDrawable,
                compoundDrawables[3]);

        return this;
    }

    /**
     * 去掉右边文案上的背景图片
     */
    @SuppressWarnings("all")
    public TitleBar hideRightImage() {
        Drawable[] compoundDrawables = rightTextView.getCompoundDrawables();
        // Same backup rule as the left side: a second hide in a row records null.
        rightImageDrawable = compoundDrawables[2];
        if (rightImageDrawable != null) {
            compoundDrawables[2] = null;
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                    compoundDrawables[1],
                    null,
                    compoundDrawables[3]);
        }
        return this;
    }

    /**
     * 显示右边文案上的图片
     */
    @SuppressWarnings("all")
    public TitleBar showRightImage() {
        makeVisible(rightTextView);
        Drawable[] compoundDrawables = rightTextView.getCompoundDrawables();
        // Puts back the recorded right image, or clears the slot if none was recorded.
        compoundDrawables[2] = rightImageDrawable;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                compoundDrawables[1],
                rightImageDrawable,
                compoundDrawables[3]);

        return this;
    }

    /**
     * 中间文案右边的图片
     */
    @SuppressWarnings("all")
    public TitleBar setCenterRightDrawable(@DrawableRes int centerRightDrawable) {
        makeVisible(centerTitleView);
        Drawable centerRightDrawableDrawable = ContextCompat.getDrawable(centerTitleView.getContext(), centerRightDrawable);
        // All four compound slots of the centre title are replaced, so any image previously in
        // another slot is cleared.
        centerTitleView.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                centerRightDrawableDrawable,
                null);

        return this;
    }
    /**
     * 设置TitleBar(Toolbar)左边文字
     */
    public TitleBar setLeftText(String letText) {
        makeVisible(leftTextView);
        leftTextView.setText(letText);
        return this;
    }

    /**
     * 设置TitleBar(Toolbar)左边文字
     */
    public TitleBar setLeftText(@StringRes int letText) {
        makeVisible(leftTextView);
        leftTextView.setText(letText);
        return this;
    }

    /**
     * 设置TitleBar(Toolbar)右边文字
     */
    public TitleBar setRightText(String rightText) {
        makeVisible(rightTextView);
        rightTextView.setText(rightText);
        return this;
    }

    /**
     * 设置TitleBar(Toolbar)右边文字
     */
    public TitleBar setRightText(@StringRes int rightText) {
        makeVisible(rightTextView);
        rightTextView.setText(rightText);
        return this;
    }

    /**
     * 备份右边的文案
     */
    private CharSequence savedRightText;

    /**
     * 隐藏右边文案
     */
    @SuppressWarnings("all")
    public TitleBar hideRightText() {
        makeVisible(rightTextView);
        // The view stays visible but empty; calling this twice backs up the already-empty text, so
        // showRightText then restores nothing.
        savedRightText = rightTextView.getText();
        rightTextView.setText(null);
        return this;
    }

    /**
     * 激活显示右边文案
     */
    public TitleBar showRightText() {
        makeVisible(rightTextView);
        // Before any hideRightText the backup is null, which leaves the text empty.
        rightTextView.setText(savedRightText);
        return this;
    }

    /**
     * 备份左边的文案
     */
    private CharSequence savedLeftText;

    /**
     * 隐藏左边文
     */
    @SuppressWarnings("all")
    public TitleBar hideLeftText() {
        makeVisible(leftTextView);
        // Same backup rule as the right text: a second hide in a row stores the empty text.
        savedLeftText = leftTextView.getText();
        leftTextView.setText(null);
        return this;
    }

    /**
     * 显示左边文案
     */
    @SuppressWarnings("all")
    public TitleBar showLeftText() {
        makeVisible(leftTextView);
        // Writes back the text saved by the last hideLeftText.
        leftTextView.setText(savedLeftText);
        return this;
    }

    /**
     * 设置TitleBar(Toolbar)主标题
     *
     * @param title
     */
    @SuppressWarnings("all")
    public TitleBar setCenterTitle(@StringRes int title) {
        makeVisible(centerTitleView);
        centerTitleView.setText(title);
        return this;
    }

    public TitleBar setCenterTitle(String title) {
        makeVisible(centerTitleView);
        centerTitleView.setText(title);
        return this;
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色ID
     */
    @SuppressWarnings("all")
    public TitleBar setCenterTitleColor(@ColorRes int color) {
        makeVisible(centerTitleView);
        // The colour resource is resolved through the bar's own context.
        centerTitleView.setTextColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    /**
     * 设置中间栏自定义的View
     *
     * @param v
     */
    @SuppressWarnings("all")
    public TitleBar setCenterView(View v) {
        // The centre title is hidden in favour of the container; each call adds another child
        // without removing earlier ones, so repeated calls stack views.
        centerTitleView.setVisibility(GONE);
        makeVisible(centerContainer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER gravity places the wrap-content view in the middle of the container.
        layoutParams.gravity = Gravity.CENTER;
        centerContainer.addView(v, layoutParams);
        return this;
    }

    /**
     * 设置主标题的风格
     *
     * @param style 参照android.graphics.Typeface
     */
    @SuppressWarnings("all")
    public TitleBar setCenterTitleStyle(int style) {
        // Expects a Typeface style constant such as NORMAL, BOLD, ITALIC or BOLD_ITALIC.
        centerTitleView.setTypeface(Typeface.defaultFromStyle(style));
        return this;
    }

    /**
     * 隐藏最左边的View
     */
    @SuppressWarnings("all")
    public TitleBar hideLeft() {
        // GONE removes the view from layout; any later left-side setter makes it visible again
        // through makeVisible.
        leftTextView.setVisibility(GONE);
        return this;
    }

    /**
     * 显示最左边的View
     */
    @SuppressWarnings("all")
    public TitleBar showLeft() {
        leftTextView.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 显示最右边的View
     */
    @SuppressWarnings("all")
    public TitleBar showRight() {
        rightTextView.setVisibility(VISIBLE);
        return this;
    }


    /***
     * 给最左边的View设置事件
     *
     * @param listener 事件监听器
     */
    @SuppressWarnings("all")
    public TitleBar setLeftAction(View.OnClickListener listener) {
        // The listener sits on the left text view, so it fires only while that view is shown.
        leftTextView.setOnClickListener(listener);
        return this;
    }

    /***
     * 隐藏TitleBar的最右边TextView的视图
     */
    @SuppressWarnings("all")
    public TitleBar hideRight() {
        rightTextView.setVisibility(GONE);
        return this;
    }

    /***
     * 给最右边的View设置事件
     *
     * @param listener 事件监听器
     * @return 返回
     */

    @SuppressWarnings("all")
    public TitleBar setRightAction(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        return this;
    }

    /***
     * 显示标题栏下面的线条
     */
    @SuppressWarnings("all")
    public TitleBar showUnderLine() {
        underLine.setVisibility(VISIBLE);
        return this;
    }

    /***
     * 隐藏标题栏下面的线条
     */
    @SuppressWarnings("all")
    public TitleBar hideUnderLine() {
        // GONE lets the underline's space collapse rather than leaving a blank strip.
        underLine.setVisibility(GONE);
        return this;
    }

    /**
     * 设置头部主标题点击事件
     *
     * @param listener
     */
    @SuppressWarnings("all")
    public TitleBar setCenterAction(OnClickListener listener) {
        centerTitleView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置头部主标题长按事件
     *
     * @param listener
     */
    @SuppressWarnings("all")
    public TitleBar setCenterLongAction(View.OnLongClickListener listener) {
        centerTitleView.setOnLongClickListener(listener);
        return this;
    }

    private void makeVisible(View view) {
        // Sets visibility only when it differs, avoiding a redundant call on views that are
        // already shown.
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }

    }

    /**
     * 设置右边标题文字颜色
     *
     * @param color 颜色ID
     */
    @SuppressWarnings("all")
    public TitleBar setRightTextColor(@ColorRes int color) {
        makeVisible(rightTextView);
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    /**
     * 设置右边文字大小
     * @param size
     */
    @SuppressWarnings("all")
    public TitleBar setRightTextSize(float size) {
        makeVisible(rightTextView);
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        rightTextView.setTextSize(size);
        return this;
    }

}
