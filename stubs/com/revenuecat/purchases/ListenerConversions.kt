// Stand-in for RevenueCat Purchases (com.revenuecat.purchases), the Kotlin callback functions: a
// plain stand-in written for this project, with only the members the app calls. Callbacks run on
// the main thread.
package com.revenuecat.purchases

import android.app.Activity

private val ON_ERROR_STUB: (PurchasesError) -> Unit = {}
private val ON_PURCHASE_ERROR_STUB: (PurchasesError, Boolean) -> Unit = { _, _ -> }

/** The current purchaser's entitlements and subscriptions. */
fun Purchases.getPurchaserInfoWith(
    onError: (PurchasesError) -> Unit = ON_ERROR_STUB,
    onSuccess: (PurchaserInfo) -> Unit
) = getPurchaserInfo(onError, onSuccess)

/** Switches to [appUserID] and answers its purchaser info. */
fun Purchases.identifyWith(
    appUserID: String,
    onError: (PurchasesError) -> Unit = ON_ERROR_STUB,
    onSuccess: (PurchaserInfo) -> Unit
) = identify(appUserID, onError, onSuccess)

/** Switches to a new anonymous user and answers its purchaser info. */
fun Purchases.resetWith(
    onError: (PurchasesError) -> Unit = ON_ERROR_STUB,
    onSuccess: (PurchaserInfo) -> Unit
) = reset(onError, onSuccess)

/** The offerings: "default" (also the current one), with one annual package. */
fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = ON_ERROR_STUB,
    onSuccess: (Offerings) -> Unit
) = getOfferings(onError, onSuccess)

/** Always fails here: onError gets "Billing is not available in this stand-in" (not cancelled). */
fun Purchases.purchaseProductWith(
    activity: Activity,
    storeProduct: StoreProduct,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit = ON_PURCHASE_ERROR_STUB,
    onSuccess: (purchase: StoreTransaction?, purchaserInfo: PurchaserInfo) -> Unit
) = purchaseProduct(activity, storeProduct, onError, onSuccess)

/** Finds no purchase to restore: answers the current purchaser info. */
fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit = ON_ERROR_STUB,
    onSuccess: (PurchaserInfo) -> Unit
) = restorePurchases(onError, onSuccess)
