/*
 * A LifecycleOwner whose state is driven by explicit bind, show, hide and unbind calls rather than
 * by Android, mapped onto a LifecycleRegistry as ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY. It
 * can host nested UI components and view models, and passes each transition down to them so a
 * whole tree follows its root. The expected order is bind, then any number of show and hide pairs,
 * then unbind; show and hide do nothing while unbound, and repeated calls do nothing. Subclasses
 * react through the on* hooks, which run last in each transition.
 */
package com.brirolin.module.base.ui.architecture

import android.content.Context

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import java.util.LinkedHashSet

abstract class LifecycleUiComponent(
    context: Context
) : LifecycleOwner {
    private val uiComponents = LinkedHashSet<LifecycleUiComponent>()
    private val viewModels = LinkedHashSet<LifecycleViewModel>()
    /**
     * Created with this object as owner; observers added through getLifecycle receive the events
     * fired below.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    val isComponentBound get() = bound
    private var bound = false
    val isComponentResumed get() = resumed
    private var resumed = false

    val context: Context = context

    @MainThread
    fun bind() {
        if (bound) {
            return
        }
        bound = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onComponentBind()
    }

    @MainThread
    fun hide() {
        // Also refuses to hide an unbound component, so ON_PAUSE is never sent before ON_CREATE.
        if (resumed.not() || bound.not()) {
            return
        }

        // Child UI components are hidden before this component's ON_PAUSE, and view models only
        // after it.
        uiComponents.forEach { it.hide() }

        resumed = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

        // pause viewmodels
        viewModels.forEach { it.pause() }

        onComponentHidden()
    }

    @MainThread
    fun show() {
        if (resumed || bound.not()) {
            return
        }

        uiComponents.forEach { it.show() }

        resumed = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        // resume viewmodels
        viewModels.forEach { it.resume() }

        onComponentVisible()
    }

    @MainThread
    fun unbind() {
        if (bound.not()) {
            return
        }

        // Pausing first keeps the registry's event order, so observers see ON_PAUSE before
        // ON_DESTROY.
        if (resumed) {
            hide()
        }

        uiComponents.forEach { it.unbind() }
        // Cleared after unbinding, so a later bind starts with no child UI components.
        uiComponents.clear()

        bound = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        // unbind viewmodels
        viewModels.forEach { it.unbind() }

        onComponentUnbind()
    }

    @MainThread
    protected fun bindUiComponent(component: LifecycleUiComponent) {
        component.bind()
        uiComponents.add(component)

        // For example, a child bound while this component is shown gets bind and then show
        // immediately; otherwise it waits for this component's next show.
        if (resumed) {
            component.show()
        }
    }

    @MainThread
    protected fun unbindUiComponent(component: LifecycleUiComponent) {
        if (component.isComponentBound) {
            // The child's own unbind hides it first if it is resumed, so no separate hide is
            // needed here.
            component.unbind()
            uiComponents.remove(component)
        }
    }

    protected fun bindViewModel(viewModel: LifecycleViewModel) {
        viewModel.bind()
        viewModels.add(viewModel)

        if (resumed) {
            viewModel.resume()
        }
    }

    protected fun unbindViewModel(viewModel: LifecycleViewModel) {
        if (viewModel.isComponentBound) {
            if (viewModel.isComponentResumed) {
                viewModel.pause()
            }
            viewModel.unbind()
            viewModels.remove(viewModel)
        }
    }

    /**
     * Required hook, called once per bind, right after the registry reaches ON_CREATE.
     */
    protected abstract fun onComponentBind()

    protected open fun onComponentVisible() {}

    protected open fun onComponentHidden() {}

    protected open fun onComponentUnbind() {}

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
