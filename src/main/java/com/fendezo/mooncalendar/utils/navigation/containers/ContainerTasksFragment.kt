/*
 * Fragment that inflates the tasks container layout and adds nothing else.
 */
package com.fendezo.mooncalendar.utils.navigation.containers

import androidx.fragment.app.Fragment
import com.fendezo.mooncalendar.R

class ContainerTasksFragment : Fragment(R.layout.fragment_container_tasks)
