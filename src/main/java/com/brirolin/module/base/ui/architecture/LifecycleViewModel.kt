/*
 * The view-model counterpart of the UI component state machine: bind, resume, pause and unbind
 * drive a LifecycleRegistry through the same four events and ignore calls that would not change
 * state. Child view models follow the parent, being paused or resumed before the parent's own
 * event and hook, and unbound and forgotten when the parent unbinds. Subclasses supply onBind and
 * may override the other hooks.
 */
package com.brirolin.module.base.ui.architecture

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import java.util.HashSet

abstract class LifecycleViewModel : LifecycleOwner {
    /**
     * A HashSet, unlike the LinkedHashSet used elsewhere, gives child callbacks no fixed order.
     */
    private val children = HashSet<LifecycleViewModel>()
    private val lifecycleRegistry = LifecycleRegistry(this)

    val isComponentBound get() = bound
    private var bound = false
    val isComponentResumed get() = resumed
    private var resumed = false

    @MainThread
    fun bind() {
        if (bound) {
            return
        }
        bound = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onBind()
    }

    @MainThread
    fun pause() {
        // Returns early when unbound or already paused, so ON_PAUSE fires at most once per resume.
        if (!bound || !resumed) {
            return
        }

        children.forEach { it.pause() }

        resumed = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

        onPause()
    }

    @MainThread
    fun resume() {
        if (!bound || resumed) {
            return
        }

        children.forEach { it.resume() }

        resumed = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        onResume()
    }

    @MainThread
    fun unbind() {
        if (!bound) {
            return
        }

        // Pausing before destroy keeps ON_PAUSE ahead of ON_DESTROY for observers.
        if (resumed) {
            pause()
        }

        children.forEach { it.unbind() }
        children.clear()

        bound = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        onUnbind()
    }

    @MainThread
    protected fun bindViewModel(viewModel: LifecycleViewModel) {
        viewModel.bind()
        children.add(viewModel)

        // Catch-up: a child bound while this view model is resumed is resumed at once.
        if (resumed) {
            viewModel.resume()
        }
    }

    @MainThread
    protected fun unbindViewModel(viewModel: LifecycleViewModel) {
        if (viewModel.isComponentBound) {
            viewModel.unbind()
            children.remove(viewModel)
        }
    }

    /**
     * Required hook, run once per bind after ON_CREATE is recorded.
     */
    protected abstract fun onBind()

    protected open fun onResume() {}

    protected open fun onPause() {}

    protected open fun onUnbind() {}

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
