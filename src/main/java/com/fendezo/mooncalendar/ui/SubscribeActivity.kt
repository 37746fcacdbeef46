/*
 * Shows a subscription paywall backed by RevenueCat. setupUI loads the "default" offering, caches
 * it in offer, and fills the header and price from its first package. setClickListeners wires the
 * close, intro, legal-page, login and subscribe buttons. Subscribing buys that same first package.
 * Both a successful purchase and an already-active product record subscription_purchased in prefs,
 * then either restart the app or close the activity stack. Purchases is configured lazily in
 * loadOffer when its shared instance is not yet available.
 */
package com.fendezo.mooncalendar.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.ActivitySubscribeBinding
import com.fendezo.mooncalendar.ui.intro.IntroActivity
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.login
import com.fendezo.mooncalendar.utils.restartApp
import com.fendezo.mooncalendar.utils.toException
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseProductWith
import org.jetbrains.anko.browse
import org.jetbrains.anko.startActivity

class SubscribeActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySubscribeBinding
    /**
     * Null until loadOffer succeeds; makePurchase refuses to run while it is null.
     */
    private var offer: Offering? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        setClickListeners()
    }

    private fun setupUI() = with(binding) {
        window.statusBarColor = Color.GRAY

        loadOffer { offer ->
            this@SubscribeActivity.offer = offer
            // first() throws if the offering has no packages.
            val productDetails = offer.availablePackages.first().product
            val hasFreeTrial = productDetails.freeTrialPeriod.isNotEmpty()
            val price = productDetails.price
            if (hasFreeTrial) {
                // Maps the ISO 8601 trial period to a day count, for example "P2W" gives 14. Both
                // "P4W" and "P1M" show 30, and any unlisted period falls back to 7.
                val freeTrialDays = when (productDetails.freeTrialPeriod) {
                    "P3D" -> 3
                    "P1W" -> 7
                    "P2W" -> 14
                    "P3W" -> 21
                    "P4W" -> 30
                    "P1M" -> 30
                    else -> 7
                }
                tvPurchaseHeader.text = String.format(getString(R.string.free_x_day_trial), freeTrialDays)
                tvPrice.text = String.format(getString(R.string.then_per_year), price)
            } else {
                tvPurchaseHeader.text = String.format(getString(R.string.per_year), price)
                tvPrice.text = "Click to subscribe"
            }
        }
    }

    private fun setClickListeners() = with(binding) {
        btnClose.setOnClickListener { onBackPressed() }
        // Wraps the label in underline tags, so this runs once at setup to avoid nesting tags.
        btnIntro.text = Html.fromHtml("<u>" + btnIntro.text + "</u>")
        btnIntro.setOnClickListener { startActivity<IntroActivity>() }
        btnSubscribe.setOnClickListener { makePurchase() }
        btnPrivacyPolicy.setOnClickListener { browse("https://app-site.example/privacy-policy-2/") }
        btnTermsConditions.setOnClickListener { browse("https://app-site.example/terms-conditions/") }
        btnLogin.setOnClickListener { login() }
    }

    private fun loadOffer(callback: ((Offering) -> Unit)) {

            try {
            // Throws if Purchases has not been configured yet
            Purchases.sharedInstance.toString()
        } catch (e: Exception) {
                // Runs only when reading the shared instance failed, so later calls reuse the
                // existing configuration.
                Purchases.configure(this, "REVENUECAT_API_KEY", null)
                }
        // On error only a toast appears and the callback never runs, leaving offer null. On
        // success the !! throws if no "default" offering exists.
        Purchases.sharedInstance.getOfferingsWith(
                onError = {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                },
                onSuccess = { offerings ->
                    val offering = offerings.getOffering("default")!!
                    callback.invoke(offering)
                })
    }

    private fun makePurchase() {
        if (offer == null) return handleError(IllegalStateException("Sku details are null, billing is not available"))

        Purchases.sharedInstance.purchaseProductWith(
                this,
                offer!!.availablePackages.first().product,
                onError = { error, userCancelled ->
                    if (error.message == "This product is already active for the user.") {
                        // The store reports the product as already owned, so it is treated like a
                        // purchase: the flag is saved, login runs, and every activity in the task
                        // finishes.
                        prefs.edit().putBoolean("subscription_purchased", true).apply()
                        login()
                        finishAffinity()
                    } else {
                        // User cancellation is silent; every other failure goes to handleError.
                        if (error.message != "Purchase was cancelled.")
                            handleError(error.toException())
                    }
                }
        ) { _, customerInfo ->
            prefs.edit().putBoolean("subscription_purchased", true).apply()
            // The flag is saved before the restart, so the relaunched app sees the subscription.
            Toast.makeText(this, "Purchase successful", Toast.LENGTH_SHORT).show()
            restartApp()
        }
    }
}
