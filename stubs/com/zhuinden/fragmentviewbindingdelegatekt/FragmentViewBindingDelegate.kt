// Stand-in for fragmentviewbindingdelegate-kt (com.zhuinden.fragmentviewbindingdelegatekt): a plain
// stand-in written for this project, with only the members the app calls.
package com.zhuinden.fragmentviewbindingdelegatekt

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property holding the binding of this fragment's view, made by [viewBindingFactory] on first
 * read after the view exists, and made again for the next view. Read after the view is gone (the
 * app's delayed callbacks do so and then find nothing to update), it answers the last view's
 * binding; read before any view exists it throws IllegalStateException.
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
        val view = thisRef.view ?: return binding
            ?: throw IllegalStateException(
                "${property.name} read while ${thisRef.javaClass.simpleName} has no view " +
                    "(before its first view was created)")
        binding?.let { if (it.root === view) return it }

        return viewBindingFactory(view).also { binding = it }
    }
}
