/*
 * Extensions that switch View visibility, attach click handlers and pad a view's top by the status
 * bar height, with plain top-level aliases for Java callers.
 */
package com.brirolin.base.toolkit

import android.view.View

fun View.gone() {
    this.visibility = View.GONE
}

/**
 * 暂时隐藏视图，保留其占用的布局空间。
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

infix fun View.onClicked(block: (View) -> Unit) {
    setOnClickListener(block)
}

/**
 * 以状态栏高度设置顶部内边距
 */
fun View.paddingStatusBar() {
    setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
}

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("visibleOf") fun visible(view: View) = view.visible()

@JvmName("goneOf") fun gone(view: View) = view.gone()
