/*
 * Supplies the two task pages to a ViewPager. Position 0 gives a new to-do page titled "To do",
 * and any other position gives a done page titled "Done". Only the visible page is resumed.
 */
package com.fendezo.mooncalendar.ui.tasks

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TasksViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    override fun getItem(position: Int): Fragment {
        return if(position == 0)
            TasksTodoFragment()
        else TasksDoneFragment()
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if(position == 0)
            "To do"
        else "Done"
    }

}
