/*
 * Fragment that inflates the settings container layout and adds nothing else.
 */
package com.fendezo.mooncalendar.utils.navigation.containers

import androidx.fragment.app.Fragment
import com.fendezo.mooncalendar.R

class ContainerSettingsFragment : Fragment(R.layout.fragment_container_settings)
