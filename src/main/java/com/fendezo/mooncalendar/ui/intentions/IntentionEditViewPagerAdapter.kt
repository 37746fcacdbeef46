/*
 * Supplies the two pages of an intention editor pager: position 0 is the goals fragment and any
 * other position is the gallery fragment. Each new page gets the intention id under
 * "intention_id", the key the goals fragment reads. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the visible page reaches the resumed state.
 */
package com.fendezo.mooncalendar.ui.intentions

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fendezo.mooncalendar.ui.intentions.gallery.IntentionEditGalleryFragment

class IntentionEditViewPagerAdapter(private val intentionId: String, fm: FragmentManager): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val bundleArgs = bundleOf("intention_id" to intentionId)
        val fragment = if (position == 0) IntentionEditGoalsFragment() else IntentionEditGalleryFragment()
        fragment.arguments = bundleArgs
        return fragment
    }

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) "Goals" else "Gallery"
    }
}
