/*
 * Stands in for the billing client under Robolectric. Every call answers synchronously with
 * response code 0, except a consume of an unknown token, and each call that changes something is
 * recorded in a public thread-safe list that the test reads. A test calls buy to make a Purchase,
 * which is kept in owned under its product type; queryPurchasesAsync then returns it, and
 * consumeAsync removes it and records its token. launchBillingFlow only records its params, so the
 * test must hand the purchase to the code under test itself. Methods outside that path throw.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.app.Activity
import com.android.billingclient.api.*
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test side only: the Play Store's billing service, which doesn't exist here. A ready client that
 * sells every SKU asked for and holds the purchases a test makes until they are consumed.
 */
class FakeBillingClient : BillingClient() {
    /**
     * Every BillingFlowParams given to launchBillingFlow, in call order; tests poll its size to
     * learn that a flow was started.
     */
    val launched = CopyOnWriteArrayList<BillingFlowParams>()
    /**
     * Purchases still held: buy adds them, and only a consumeAsync with a matching token removes
     * them. acknowledgePurchase leaves them here.
     */
    val owned = CopyOnWriteArrayList<Pair<String, Purchase>>() // product type, purchase
    /**
     * One token per successful consume, so consuming a purchase twice still leaves a single entry.
     */
    val consumed = CopyOnWriteArrayList<String>()
    /**
     * Every token passed to acknowledgePurchase is recorded, including one that was never bought.
     */
    val acknowledged = CopyOnWriteArrayList<String>()

    /** A completed purchase as Play reports it: the ids the flow was given come back in it */
    fun buy(type: String, sku: String, orderId: String, cpUid: String): Purchase {
        // The order id, profile id and token all derive from orderId, so a test can predict what
        // consume or acknowledge will report. For example, orderId 42 gives order GPA.42 and token
        // token-42. cpUid goes into the account id field.
        val json = JSONObject().put("orderId", "GPA.$orderId").put("packageName", "com.evrivel.ue4").put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", "token-$orderId")
            .put("obfuscatedAccountId", cpUid).put("obfuscatedProfileId", orderId).put("acknowledged", false)
        // The purchase is stored in owned before it is returned, so Play holds it even if the
        // caller never passes it to onPurchasesUpdated.
        return Purchase(json.toString(), "signature-$orderId").also { owned.add(type to it) }
    }

    /**
     * Only the code is set; the result has no debug message.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    override fun isReady() = true
    override fun getConnectionState() = ConnectionState.CONNECTED
    /**
     * The setup callback runs on the caller's thread, so the connection is complete before
     * startConnection returns.
     */
    override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(result(0))
    override fun endConnection() {}
    override fun isFeatureSupported(feature: String) = result(0)
    /**
     * Returns OK without showing any screen; no purchase follows unless the test sends one.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = result(0).also { launched.add(params) }
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(result(0), params.skusList.map {
            // Every requested SKU comes back at the same price, with the type taken from the
            // request, in skusList order.
            SkuDetails(JSONObject().put("productId", it).put("type", params.skuType).put("price", "$0.99").toString())
        })
    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(result(0), owned.filter { it.first == type }.map { it.second })
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        // Matches by purchase token and takes the first match only.
        val held = owned.firstOrNull { it.second.purchaseToken == params.purchaseToken }
        if (held != null) owned.remove(held).also { consumed.add(params.purchaseToken) }
        // An unknown token gets ITEM_NOT_OWNED, so a second consume of the same purchase fails and
        // adds nothing to consumed.
        listener.onConsumeResponse(result(if (held != null) 0 else BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
    }
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(result(0)).also { acknowledged.add(params.purchaseToken) }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) = unused()
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) = unused()
    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) = unused()
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) = unused()
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = unused()
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = unused()
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = unused()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = unused()
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = unused()
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = unused()
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = unused()
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = unused()
    /**
     * Any call to the methods above throws, so a test that reaches one fails with this message.
     */
    private fun unused(): Nothing = throw UnsupportedOperationException("not used by the plugin")
}
