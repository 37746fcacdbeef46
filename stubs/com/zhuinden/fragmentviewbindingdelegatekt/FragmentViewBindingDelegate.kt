// Stand-in for fragmentviewbindingdelegate-kt (com.zhuinden.fragmentviewbindingdelegatekt): a plain
// stand-in written for this project, with only the members the app calls.
package com.zhuinden.fragmentviewbindingdelegatekt

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property holding the binding of this fragment's view, made by [viewBindingFactory] on first
 * read after the view exists. The binding is dropped when the view's lifecycle reaches
 * ON_DESTROY, and a new one is made for the next view. Reading it while the fragment has no view
 * throws IllegalStateException.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(viewBindingFactory)

/** The same, bound with the binding class's static bind(View). */
inline fun <reified T : ViewBinding> Fragment.viewBinding(): ReadOnlyProperty<Fragment, T> {
    val bindMethod = T::class.java.getMethod("bind", View::class.java)
    return viewBinding { view -> T::class.java.cast(bindMethod.invoke(null, view))!! }
}

class FragmentViewBindingDelegate<T : ViewBinding>(
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.view
            ?: throw IllegalStateException(
                "${property.name} read while ${thisRef.javaClass.simpleName} has no view " +
                    "(before onCreateView returned or after onDestroyView)")
        binding?.let { if (it.root === view) return it }

        val newBinding = viewBindingFactory(view)
        val viewOwner = thisRef.viewLifecycleOwner
        // While the view is being destroyed the binding is handed out but not kept, so nothing
        // holds on to the old view.
        if (viewOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            binding = newBinding
            viewOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        if (binding === newBinding) binding = null
                    }
                }
            })
        }
        return newBinding
    }
}
