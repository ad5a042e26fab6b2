/*
 * Forwards this activity's resume, pause and destroy to the UI components and view models bound to
 * it, so they follow the screen without registering their own observers. Binding registers an
 * object and catches it up to the current state. On pause, UI components are hidden before view
 * models are paused. Teardown runs once, either early in onPause when the activity is finishing or
 * in onDestroy.
 */
package com.brirolin.module.base.ui.architecture

import androidx.appcompat.app.AppCompatActivity

import java.util.LinkedHashSet

open class LifecycleComponentsActivity : AppCompatActivity() {

    /**
     * Insertion-ordered sets, so callbacks run in bind order and an object bound twice is held
     * only once.
     */
    private val boundUiComponents = LinkedHashSet<LifecycleUiComponent>()
    private val boundViewModels = LinkedHashSet<LifecycleViewModel>()
    /**
     * True between onResume and the next onPause, so objects bound mid-session can be shown or
     * resumed at once.
     */
    private var activityResumed = false
    /**
     * Makes teardown run once: a finishing activity reaches destroyComponents from onPause and
     * again from onDestroy.
     */
    private var activityDestroyPerformed = false

    private fun destroyComponents() {
        if (activityDestroyPerformed) {
            return
        }
        activityDestroyPerformed = true

        // Each object's own unbind first hides or pauses it if it is still resumed, so observers
        // see the pause before the destroy.
        boundUiComponents.forEach {
            it.unbind()
        }
        boundViewModels.forEach {
            it.unbind()
        }
    }

    protected fun bindUiComponent(component: LifecycleUiComponent) {
        component.bind()
        boundUiComponents.add(component)

        // Catch-up for late binding: bound while resumed means shown now; otherwise the next
        // onResume shows it.
        if (activityResumed) {
            component.show()
        }
    }

    protected fun bindViewModel(viewModel: LifecycleViewModel) {
        viewModel.bind()
        boundViewModels.add(viewModel)

        if (activityResumed) {
            viewModel.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyComponents()
    }

    override fun onPause() {
        super.onPause()

        // hide ui components
        activityResumed = false
        boundUiComponents.forEach { it.hide() }

        // pause viewmodels
        boundViewModels.forEach { it.pause() }

        // Finishing activities tear down here, and the guard flag turns the later onDestroy call
        // into a no-op.
        if (isFinishing) {
            destroyComponents()
        }
    }

    override fun onResume() {
        super.onResume()

        // show ui components
        activityResumed = true
        boundUiComponents.forEach { it.show() }

        // resume viewmodels
        boundViewModels.forEach { it.resume() }
    }

    protected fun unbindUiComponent(component: LifecycleUiComponent) {
        if (component.isComponentBound) {
            // Hiding before unbinding lets the component pass through ON_PAUSE before ON_DESTROY.
            if (component.isComponentResumed) {
                component.hide()
            }
            component.unbind()
            boundUiComponents.remove(component)
        }
    }

    protected fun unbindViewModel(viewModel: LifecycleViewModel) {
        if (viewModel.isComponentBound) {
            if (viewModel.isComponentResumed) {
                viewModel.pause()
            }
            viewModel.unbind()
            boundViewModels.remove(viewModel)
        }
    }
}
