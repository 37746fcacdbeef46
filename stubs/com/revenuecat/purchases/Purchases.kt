// Stand-in for RevenueCat Purchases (com.revenuecat.purchases): a plain stand-in written for this
// project, with only the members the app calls. It reaches no billing service and holds no key:
// it answers unpaid. No entitlement is active, purchases fail, and a restore finds nothing.
// The one exception is for tests: entitlement ids that a test adds to
// Purchases.activeEntitlementsForTests count as active. Main code never writes that set.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

class Purchases private constructor(appUserID: String?) {

    @Volatile
    private var appUserID: String = appUserID ?: newAnonymousId()

    internal fun getPurchaserInfo(onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) {
        deliver { onSuccess(currentPurchaserInfo()) }
    }

    internal fun identify(newAppUserID: String, onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) {
        appUserID = newAppUserID
        deliver { onSuccess(currentPurchaserInfo()) }
    }

    internal fun reset(onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) {
        appUserID = newAnonymousId()
        deliver { onSuccess(currentPurchaserInfo()) }
    }

    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        deliver { onSuccess(Catalogue.offerings) }
    }

    internal fun purchaseProduct(
        activity: Activity,
        product: StoreProduct,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (StoreTransaction?, PurchaserInfo) -> Unit
    ) {
        deliver {
            onError(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError,
                "Billing is not available in this stand-in"), false)
        }
    }

    internal fun restorePurchases(onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) {
        deliver { onSuccess(currentPurchaserInfo()) }
    }

    private fun currentPurchaserInfo(): PurchaserInfo = Catalogue.purchaserInfo(appUserID, activeEntitlementsForTests)

    companion object {
        /**
         * TEST HOOK ONLY: entitlement ids in this set are answered as active (for example
         * "unlock_all"). Main code never writes it; a test adds to it and clears it afterwards.
         */
        @JvmField
        val activeEntitlementsForTests: MutableSet<String> = CopyOnWriteArraySet()

        /** Accepted and kept; the stand-in logs nothing either way. */
        @JvmStatic
        var debugLogsEnabled: Boolean = false

        @Volatile
        private var instance: Purchases? = null

        /** The configured instance; throws until [configure] has been called. */
        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "Purchases has not been configured: call Purchases.configure first")

        /**
         * Makes a new shared instance for [appUserID] (an anonymous id when null). [apiKey] is not
         * checked and not kept: no key unlocks anything here.
         */
        @JvmStatic
        @JvmOverloads
        fun configure(context: Context, apiKey: String, appUserID: String? = null): Purchases {
            val purchases = Purchases(appUserID)
            instance = purchases
            return purchases
        }

        private fun newAnonymousId() = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")

        /** Callbacks run on the main thread: at once when already there, else posted to it. */
        private fun deliver(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                Handler(Looper.getMainLooper()).post(block)
            }
        }
    }
}
