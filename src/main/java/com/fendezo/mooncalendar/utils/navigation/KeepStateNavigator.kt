package com.fendezo.mooncalendar.utils.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Shows fragment destinations by detaching the previous one instead of destroying it. A fragment
 * without arguments (a tab container, a list) is kept under its destination id when it is left,
 * and shown again as it was when its destination comes back; a destination with other arguments,
 * or one navigating to itself, gets a new instance.
 */
@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    /** Tags of the fragments on this navigator's back stack, oldest first. */
    private val backStack = ArrayList<String>()

    /** The fragments this navigator added, by tag (a committed one is not found by tag until it runs). */
    private val fragments = HashMap<String, Fragment>()

    private fun fragment(tag: String) = fragments[tag] ?: manager.findFragmentByTag(tag)

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        if (manager.isStateSaved) return null
        val tag = destination.id.toString()
        if (navOptions?.shouldLaunchSingleTop() == true && backStack.lastOrNull() == tag) return null

        // Transactions are committed, not run at once (as the platform's navigator does), so a
        // screen may navigate while it is itself being added.
        val transaction = manager.beginTransaction().setReorderingAllowed(true)
        backStack.lastOrNull()?.let { fragment(it) }?.let { transaction.detach(it) }
        val kept = fragment(tag)?.takeIf { tag !in backStack }
        val fragment: Fragment
        val fragmentTag: String
        if (kept != null && sameArguments(kept.arguments, args)) {
            fragment = kept
            fragmentTag = tag
            transaction.attach(kept)
        } else {
            kept?.let { transaction.remove(it) }
            fragmentTag = if (tag in backStack) "$tag#${backStack.size}" else tag
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            fragment.arguments = args
            transaction.add(containerId, fragment, fragmentTag)
        }
        transaction.setPrimaryNavigationFragment(fragment).commit()
        fragments[fragmentTag] = fragment
        backStack.add(fragmentTag)
        return destination
    }

    override fun popBackStack(): Boolean {
        if (backStack.isEmpty() || manager.isStateSaved) return false
        val transaction = manager.beginTransaction().setReorderingAllowed(true)
        val tag = backStack.removeAt(backStack.size - 1)
        fragment(tag)?.let {
            // Only a fragment kept under its destination id can come back as it was.
            if (it.arguments == null && !tag.contains('#')) {
                transaction.detach(it)
            } else {
                transaction.remove(it)
                fragments.remove(tag)
            }
        }
        val previous = backStack.lastOrNull()?.let { fragment(it) }
        previous?.let { transaction.attach(it) }
        transaction.setPrimaryNavigationFragment(previous).commit()
        return true
    }

    override fun onSaveState(): Bundle? = Bundle().apply { putStringArrayList(KEY_BACK_STACK, backStack) }

    override fun onRestoreState(savedState: Bundle) {
        savedState.getStringArrayList(KEY_BACK_STACK)?.let {
            backStack.clear()
            backStack.addAll(it)
        }
    }

    private fun sameArguments(a: Bundle?, b: Bundle?): Boolean {
        if (a == null || a.isEmpty) return b == null || b.isEmpty
        if (b == null || a.keySet() != b.keySet()) return false
        @Suppress("DEPRECATION")
        return a.keySet().all { a.get(it) == b.get(it) }
    }

    private companion object {
        const val KEY_BACK_STACK = "keep_state_back_stack"
    }
}
