/*
 * Supplies the two rituals tabs, with matching titles: position 0 is the saved favorites page and
 * any other position is the browse-all page.
 */
package com.fendezo.mooncalendar.ui.rituals

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Only the visible page's fragment is resumed; the other page's fragment stays at most started.
 */
class RitualsViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) RitualsFavoritesFragment()
        else RitualsAllFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) "Saved"
        else "Browse"
    }

    override fun getCount(): Int = 2
}
