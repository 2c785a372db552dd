/*
 * Covers OmniSDK.pay with the fake billing client. The order must be created on the local server
 * and kept as an OPEN trade before the billing flow starts. A purchase the server refuses must
 * leave the pay dialog in its retry state without failing the game, and a later restore must
 * complete the trade. A second test pays with no signed-in user. The callback keeps only the last
 * failure, as the order paired with its codes.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.callback.PayCallback
import com.velberia.shiyou.omnisdk.api.entity.Order
import com.velberia.shiyou.omnisdk.api.entity.Product
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.paySuccessUpdateOrderStatus
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.plugin.googlepay.BillingManager
import com.velberia.shiyou.omnisdk.plugin.googlepay.FakeBillingClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.OperatorServer

@RunWith(RobolectricTestRunner::class)
class PayTest {

    /**
     * The order, then the first code and an optional second code, exactly as onFailure receives
     * them.
     */
    private var failure: Pair<Order?, Pair<Pair<Int, String?>, Pair<Int, String?>?>>? = null
    private val callback = object : PayCallback {
        override fun onSuccess(order: Order, result: Pair<Pair<Int, String?>, Pair<Int, String?>?>) {}
        override fun onFailure(order: Order?, error: Pair<Pair<Int, String?>, Pair<Int, String?>?>) {
            failure = order to error
        }
        override fun onCancel() {}
    }
    private val product = Product("gem_60", "60 gems", "a bag of gems", 0.99, 0.99, "USD", "s1", "r1", "cp-order-1", "", "")

    @Before
    @After
    fun emptyDatabase() = clearSdkDatabase()

    @Test
    fun payCreatesTheOrderAndTheRetryDialogAndRestoreDeliverIt() {
        val server = OperatorServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val token = runBlocking {
            SDKApiService.guestLogin<SGResult<LoginResult>>(mapOf("android_id" to "pay-device"))!!.result!!.accessToken!!
        }
        val user = User(token.uid.toString(), token.cpUid.toString(), 1, true, token.id)
        // The user must be in Room before pay, which needs a signed-in user to create the order.
        runBlocking { sdkDatabase(activity).userDao().insert(user) }
        pastDoubleClickGuard()

        val billing = FakeBillingClient()
        // Setting the private _billingClient state flow's value makes BillingManager use the fake
        // from here on.
        @Suppress("UNCHECKED_CAST")
        (BillingManager::class.java.getDeclaredField("_billingClient").apply { isAccessible = true }
            .get(BillingManager.getInstance()) as MutableStateFlow<BillingClient?>).value = billing

        OmniSDK.getInstance().pay(activity, product, callback)
        // launched gets an entry as soon as Play is asked to bill.
        waitFor("the billing flow") { billing.launched.isNotEmpty() }
        // the order is made on the server and kept as a trade before Play is asked
        val orderId = runBlocking { activity.orderTradeDao().getAll() }!!.single().orderId
        assertEquals("gem_60", server.order(orderId)["goods_id"])
        assertEquals("OPEN", runBlocking { activity.orderTradeDao().getTrade(orderId) }!!.orderStatus)

        // Play reports a purchase of other goods: the server refuses the notice, and the pay dialog offers to try again
        val purchase = billing.buy("inapp", "gem_120", orderId, user.cpUid)
        BillingManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(purchase))
        // The latest dialog is the pay dialog; its views are polled because the server's answer
        // arrives on another thread.
        val dialog = ShadowDialog.getLatestDialog()
        val retry = dialog.findViewById<View>(R.id.retry)
        waitFor("the retry state") { retry.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.omni_pay_network_error_try), dialog.findViewById<TextView>(R.id.content).text)
        // The progress view is hidden while retry is shown.
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.progress).visibility)
        // The game hears nothing while a retry is offered.
        assertNull(failure)

        // once paid (what the pay plugin records), restore tells the server and completes the trade
        val notify = """{"order_id":"$orderId","purchase_token":"pt-$orderId"}"""
        // join waits for the status write to finish before restore reads the trade.
        runBlocking { paySuccessUpdateOrderStatus(activity, orderId, notify).join() }
        OmniSDK.getInstance().restoreNotify(activity)
        waitFor("the completed trade") {
            runBlocking { activity.orderTradeDao().getTrade(orderId) }!!.orderStatus == "COMPLETE"
        }
        assertEquals(true, server.order(orderId)["paid"])
    }

    @Test
    fun payWithoutSignedInUserFailsWithoutOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        pastDoubleClickGuard()
        // No user is stored, so no order can be created.
        OmniSDK.getInstance().pay(activity, product, callback)
        waitFor("the pay result") { failure != null }
        // The failure carries no order.
        assertNull(failure!!.first)
        assertEquals(OmniResponseCode.payCreateOrderFailed, failure!!.second.first)
        assertEquals(OmniResponseCode.payCreateOrderFailedWithLoginFailed, failure!!.second.second)
        // The pay dialog is not left open after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
