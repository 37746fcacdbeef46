/*
 * Dialog fragment that shows the progress layout with no other behaviour.
 */
package com.fendezo.mooncalendar.ui.common

import androidx.fragment.app.DialogFragment
import com.fendezo.mooncalendar.R

class ProgressDialogFragment : DialogFragment(R.layout.fragment_dialog_progress)
