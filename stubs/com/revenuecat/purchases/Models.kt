// Stand-in for RevenueCat Purchases (com.revenuecat.purchases), the data types: a plain stand-in
// written for this project, with only the members the app calls.
package com.revenuecat.purchases

/** A product as the store would describe it. [price] is formatted; [freeTrialPeriod] is ISO 8601 ("P1W") or "". */
class StoreProduct(
    val sku: String,
    val price: String,
    val freeTrialPeriod: String
) {
    override fun toString() = "StoreProduct(sku=$sku, price=$price, freeTrialPeriod=$freeTrialPeriod)"
}

/** A product offered in an [Offering]. */
class Package(
    val identifier: String,
    val offering: String,
    val product: StoreProduct
)

class Offering(
    val identifier: String,
    val serverDescription: String,
    val availablePackages: List<Package>
)

class Offerings(
    val current: Offering?,
    val all: Map<String, Offering>
) {
    fun getOffering(identifier: String): Offering? = all[identifier]
    operator fun get(identifier: String): Offering? = getOffering(identifier)
}

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val productIdentifier: String
)

class EntitlementInfos(
    val all: Map<String, EntitlementInfo>
) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

/** What is known about the purchaser: entitlements and active subscription product ids. */
class PurchaserInfo(
    val originalAppUserId: String,
    val entitlements: EntitlementInfos,
    val activeSubscriptions: Set<String>
)

/** A completed store purchase (never made by this stand-in). */
class StoreTransaction(
    val sku: String,
    val purchaseToken: String
)

enum class PurchasesErrorCode(val description: String) {
    UnknownError("Unknown error."),
    PurchaseCancelledError("Purchase was cancelled."),
    StoreProblemError("There was a problem with the store."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    NetworkError("Error performing request."),
}

class PurchasesError(
    val code: PurchasesErrorCode,
    val message: String = code.description
) {
    override fun toString() = "PurchasesError(code=$code, message='$message')"
}

/** The stand-in's fixed catalogue: offering "default", one annual product unlocking "unlock_all". */
internal object Catalogue {
    private const val ENTITLEMENT = "unlock_all"
    private val annual = StoreProduct(sku = "stand_in_annual", price = "€9.99", freeTrialPeriod = "P1W")
    private val defaultOffering = Offering(
        identifier = "default",
        serverDescription = "Stand-in offering",
        availablePackages = listOf(Package("\$rc_annual", "default", annual))
    )

    val offerings = Offerings(current = defaultOffering, all = mapOf("default" to defaultOffering))

    /** Unpaid unless a test put entitlement ids in [activeIds]. */
    fun purchaserInfo(appUserId: String, activeIds: Set<String>): PurchaserInfo {
        val all = LinkedHashMap<String, EntitlementInfo>()
        all[ENTITLEMENT] = EntitlementInfo(ENTITLEMENT, false, annual.sku)
        for (id in activeIds) all[id] = EntitlementInfo(id, true, annual.sku)
        val activeSubscriptions = if (all.values.any { it.isActive }) setOf(annual.sku) else emptySet()
        return PurchaserInfo(appUserId, EntitlementInfos(all), activeSubscriptions)
    }
}
