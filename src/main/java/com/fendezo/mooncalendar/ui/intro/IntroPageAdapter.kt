/*
 * Creates a fresh IntroPageFragment for each pager position, and the number of pages comes from
 * headers alone.
 */
package com.fendezo.mooncalendar.ui.intro

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class IntroPageAdapter(
    fm: FragmentManager,
    private val headers: Array<String>,
    private val images: List<Int>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return IntroPageFragment().apply {
            // images needs at least headers.size entries, or this index throws.
            arguments = bundleOf("text" to headers[position], "image" to images[position])
        }
    }

    override fun getCount(): Int {
        return headers.size
    }
}
