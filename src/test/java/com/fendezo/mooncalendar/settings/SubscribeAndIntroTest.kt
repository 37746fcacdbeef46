/*
 * Drives the subscribe and intro screens under Robolectric and checks what they show and what
 * their buttons do. The subscribe test reads the trial and price labels. It then taps subscribe
 * and checks that no preference flag is set, no activity is started and the screen does not
 * finish. The restore test adds to the test-only entitlement set between two runs, so the same
 * dialog reports zero and then one. The intro test pages the ViewPager forward and back past both
 * ends, waiting each time for the resumed page's image before it reads the header.
 */
package com.fendezo.mooncalendar.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.intro.IntroActivity
import com.fendezo.mooncalendar.ui.intro.IntroPageFragment
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.utils.prefs
import com.google.android.material.tabs.TabLayout
import com.revenuecat.purchases.Purchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscribeAndIntroTest {

    @After
    fun unpaid() = Purchases.activeEntitlementsForTests.clear()

    @Test
    fun subscribeShowsTrialAndPriceAndAnUnpaidPurchaseUnlocksNothing() {
        val subscribe = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        idle()
        assertEquals("7-day free trial", subscribe.findViewById<TextView>(R.id.tvPurchaseHeader).text.toString())
        assertEquals("then €9.99 per year", subscribe.findViewById<TextView>(R.id.tvPrice).text.toString())

        subscribe.findViewById<View>(R.id.btnSubscribe).performClick()
        idle()
        assertEquals("Billing is not available in this stand-in", ShadowToast.getTextOfLatestToast())
        // A purchase that did not go through must leave the unlock flag false. False is also the
        // default, so this check passes whether the key was never written or was written as false.
        assertFalse(subscribe.prefs.getBoolean("subscription_purchased", false))
        // nextStartedActivity is null when nothing was started, so the screen did not move on to
        // another activity.
        assertNull(shadowOf(subscribe).nextStartedActivity)
        assertFalse(subscribe.isFinishing)
    }

    @Test
    fun restorePurchasesReportsWhatTheBillingServiceFinds() {
        // Only settings is tapped; main supplies the expected title string below.
        val (main, settings) = openSettings()
        settings.tap(settings.pref(R.string.restore_in_app_purchases))
        val unpaid = latestDialog() as AlertDialog
        assertEquals("Active subscriptions found: 0", unpaid.message())
        // Dismisses the first dialog so that the second tap opens a fresh one for latestDialog to
        // return.
        unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // With one entitlement active, the same restore action must report a count of 1 and show
        // the restored title.
        Purchases.activeEntitlementsForTests.add("unlock_all")
        settings.tap(settings.pref(R.string.restore_in_app_purchases))
        assertEquals("Active subscriptions found: 1", latestDialog().message())
        assertEquals(main.getString(R.string.purchases_restored_title),
            latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun introPagesThroughTheHeadersAndImagesAndCloses() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPager)
        val headers = intro.resources.getStringArray(R.array.intro_headers)
        // The adapter and the tab indicator must each have one entry per header string, so adding
        // a header to the array adds a page and a tab.
        assertEquals(headers.size, pager.adapter!!.count)
        assertEquals(headers.size, intro.findViewById<TabLayout>(R.id.viewPagerIndicator).tabCount)

        /** The page shown: the one page fragment resumed; its header once its image has loaded. */
        fun shownHeader(): String {
            idle()
            // single throws if no page fragment or more than one is resumed, so this also checks
            // that the pager keeps exactly one page resumed.
            val page = intro.supportFragmentManager.fragments.filterIsInstance<IntroPageFragment>().single { it.isResumed }
            val image = page.requireView().findViewById<ImageView>(R.id.imageView)
            // The header is read only after the image has a drawable, so each step proves the
            // picture loaded as well as the text.
            idleUntil { image.drawable != null }
            return page.requireView().findViewById<TextView>(R.id.tvHeader).text.toString()
        }

        assertEquals(headers[0], shownHeader())
        // Previous on the first page must stay at index 0 rather than wrap around.
        intro.findViewById<View>(R.id.btnPagePrevious).performClick()
        assertEquals(0, pager.currentItem)
        // Starting at 1 visits every remaining page once. For example, with four headers, three
        // Next clicks reach index 3.
        for (i in 1 until headers.size) {
            intro.findViewById<View>(R.id.btnPageNext).performClick()
            assertEquals(headers[i], shownHeader())
        }
        // Next on the last page must leave currentItem at size - 1.
        intro.findViewById<View>(R.id.btnPageNext).performClick()
        assertEquals(headers.size - 1, pager.currentItem)
        intro.findViewById<View>(R.id.btnPagePrevious).performClick()
        // One step back from the clamped last page must show the second-to-last header.
        assertEquals(headers[headers.size - 2], shownHeader())

        intro.findViewById<View>(R.id.btnClose).performClick()
        // Close finishes the activity from a middle page, not only from the last one.
        assertTrue(intro.isFinishing)
    }
}
