/*
 * Shows a paged intro in which each header from the intro_headers string array becomes one page,
 * paired with the image at the same index in Constants.tutorialImages. The page indicator follows
 * the pager, and the close, previous and next buttons move through the pages one at a time.
 */
package com.fendezo.mooncalendar.ui.intro

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.ActivityIntroBinding
import com.fendezo.mooncalendar.utils.Constants

class IntroActivity : AppCompatActivity() {
    private lateinit var binding : ActivityIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.WHITE

        // Both helpers read binding, so they must run after it is assigned above.
        setupViewPager()
        setClickListeners()
    }

    private fun setupViewPager() {
        val headers = resources.getStringArray(R.array.intro_headers)
        binding.apply {
            viewPager.adapter = IntroPageAdapter(
                supportFragmentManager,
                headers,
                Constants.tutorialImages
            )
            viewPagerIndicator.setupWithViewPager(viewPager)
        }
    }

    private fun setClickListeners() {
        binding.apply {
            btnClose.setOnClickListener { onBackPressed() }
            btnPagePrevious.setOnClickListener {
                // ViewPager clamps currentItem to the range of valid pages, so pressing previous
                // on the first page or next on the last page leaves the page unchanged.
                viewPager.currentItem = viewPager.currentItem - 1
            }
            btnPageNext.setOnClickListener {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
    }
}
