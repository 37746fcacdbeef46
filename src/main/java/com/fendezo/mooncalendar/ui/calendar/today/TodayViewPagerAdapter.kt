/*
 * Supplies the two pages of the day screen, both built from the same baseDate. Position 0 is the
 * moon page and every other position is the calendar page. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
 */
package com.fendezo.mooncalendar.ui.calendar.today

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TodayViewPagerAdapter(
    fm: FragmentManager,
    var baseDate: Long
): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    private val fragItemCount = 2

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TodayMoonFragment.newInstance(baseDate)
            else -> TodayCalendarFragment.newInstance(baseDate)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // These titles label the tabs through setupWithViewPager.
            0 -> "The moon"
            else -> "Calendar"
        }
    }

    override fun getCount(): Int {
        return fragItemCount
    }
}
