/*
 * Fragment whose only behaviour is inflating the settings container layout given to its
 * constructor.
 */
package com.fendezo.mooncalendar.ui.settings

import androidx.fragment.app.Fragment

import com.fendezo.mooncalendar.R

class SettingsContainerFragment : Fragment(R.layout.fragment_settings_container)
