/*
 * Hosts navigation but supplies a KeepStateNavigator in place of the default fragment navigator.
 */
package com.fendezo.mooncalendar.utils.navigation

import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

class CustomNavHostFragment : NavHostFragment() {
    
    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> {
        super.createFragmentNavigator()
        // requireContext throws if the host is not yet attached to a context.
        return KeepStateNavigator(requireContext(), childFragmentManager, id)
    }
}
