/*
 * Fragment that inflates the intentions container layout and adds nothing else.
 */
package com.fendezo.mooncalendar.utils.navigation.containers

import androidx.fragment.app.Fragment
import com.fendezo.mooncalendar.R

class ContainerIntentionsFragment : Fragment(R.layout.fragment_container_intentions)
