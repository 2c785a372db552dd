/*
 * Drives the googlepay plugin end to end through GameActivity's native thunks. start signs in a
 * guest against the local OperatorServer and stores that user in Room. Each test then swaps a
 * FakeBillingClient into BillingManager, calls AndroidThunkJava_Pay or
 * AndroidThunkJava_GetPayDetails, and plays Play's side by calling onPurchasesUpdated itself.
 * Results are read from three places: the lines in GameActivity.received, the order trades in
 * Room, and the server's order records. The tests poll with waitFor because the plugin answers on
 * other threads.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.evrivel.ue4.EngineLauncher
import com.evrivel.ue4.GameActivity
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.project.clearSdkDatabase
import com.velberia.shiyou.omnisdk.project.insertTradeDao
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import com.velberia.shiyou.omnisdk.project.pastDoubleClickGuard
import com.velberia.shiyou.omnisdk.project.waitFor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.OperatorServer

/** The googlepay plugin as the game reaches it through GameActivity and OmniSDK. */
@RunWith(RobolectricTestRunner::class)
class GooglePayTest {
    /**
     * One server per test instance; its order records show whether the plugin created and notified
     * an order.
     */
    private val server = OperatorServer.start()
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var activity: GameActivity
    private lateinit var cpUid: String

    @Before
    fun start() {
        // Starting empty lets launchedOrder's getAll see only this test's trades.
        clearSdkDatabase()
        EngineLauncher.installProviders()
        // each test's Application loads the config into the process-wide PluginManager again: keep this one's plugins
        PluginManager.getInstance().run { generalPlugins.retainAll(allPlugin.values.toSet()) }
        // received is shared across tests and written from other threads, so it is cleared and
        // read under its own lock.
        synchronized(GameActivity.received) { GameActivity.received.clear() }
        // setup takes the activity through create, start and resume before any thunk is called.
        controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        activity = controller.get()
        // a signed-in player, kept as the account plugin keeps one
        val token = runBlocking {
            // The chain of !! fails the test at once if the server returns no token.
            SDKApiService.guestLogin<SGResult<LoginResult>>(mapOf("android_id" to "gpay-device"))!!.result!!.accessToken!!
        }
        cpUid = token.cpUid.toString()
        // Stored as the latest user, of type 1. Its cpUid is the one each buy later puts into the
        // purchase.
        runBlocking { sdkDatabase(activity).userDao().insert(User(token.uid.toString(), cpUid, 1, true, token.id)) }
    }

    @After
    fun end() {
        // Runs the activity through the rest of its lifecycle before the database is cleared for
        // the next test.
        controller.pause().stop().destroy()
        clearSdkDatabase()
    }

    /** Play answers through the test's own client, put in place of the loaded plugin's one */
    @Suppress("UNCHECKED_CAST")
    private fun playBilling() = FakeBillingClient().also {
        // Reflection reaches the private _billingClient state flow; setting its value makes the
        // plugin use the fake for every later call.
        val field = BillingManager::class.java.getDeclaredField("_billingClient").apply { isAccessible = true }
        (field.get(BillingManager.getInstance()) as MutableStateFlow<BillingClient?>).value = it
    }

    /**
     * The debug message carries the code; for example, code 7 gives "play 7".
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).setDebugMessage("play $code").build()

    /**
     * Lines are matched by prefix, which is the native method's name.
     */
    private fun received(prefix: String) = synchronized(GameActivity.received) { GameActivity.received.filter { it.startsWith(prefix) } }

    /**
     * The !! fails the test if no trade is stored for the order.
     */
    private fun trade(orderId: String) = runBlocking { activity.orderTradeDao().getTrade(orderId) }!!

    private fun pay(sku: String, skuTypeFlag: Int) {
        // Called before every pay so that back-to-back calls within one test are each accepted.
        pastDoubleClickGuard()
        // skuTypeFlag is the last argument. The tests pass 0 for a one-time product and 1 for a
        // subscription, matching the inapp and subs purchases they later make.
        activity.AndroidThunkJava_Pay("u1", sku, "Gem", "desc", "unit", 0.99, 1, 0.99, 0.99, "USD", "r1", "Hero", 3, "1",
            "s1", "z1", "party", "100", "info", "t1", "https://example.com/cb", "", skuTypeFlag)
    }

    /** the order of the n-th billing flow Play was asked to start */
    private fun launchedOrder(billing: FakeBillingClient, n: Int): String {
        // n counts every flow since playBilling, so the n-th pay of a test waits for size n.
        waitFor("the billing flow") { billing.launched.size == n }
        // The newest trade by timestamp is the order just made; this holds only because start
        // clears the database.
        return runBlocking { activity.orderTradeDao().getAll() }!!.maxBy { it.timestamp }.orderId
    }

    @Test
    fun payConsumesTheGemsOnceNotifiesTheServerAndDelivers() {
        val billing = playBilling()
        pay("gem_60", 0)
        val orderId = launchedOrder(billing, 1)
        // The order exists on the server before Play is asked to bill it.
        assertEquals("gem_60", server.order(orderId)["goods_id"])
        // Plays Play's callback by hand; the purchase carries the order id and cpUid that the flow
        // was given.
        BillingManager.getInstance().onPurchasesUpdated(result(0), mutableListOf(billing.buy("inapp", "gem_60", orderId, cpUid)))
        waitFor("the game's pay success") { received("nativeOnPaySuccess").isNotEmpty() }
        // The pay arguments come back in the success line, followed by an empty field and 200000.
        assertTrue(received("nativeOnPaySuccess")[0], received("nativeOnPaySuccess")[0].contains(", t1, https://example.com/cb, , 200000, "))
        // Exactly one consume, of this purchase's token.
        assertEquals(listOf("token-$orderId"), billing.consumed)
        assertEquals(true, server.order(orderId)["paid"])
        // The trade's semicolon-separated event history must match exactly, including the empty
        // step between DELIVERED and COMPLETE.
        assertEquals("create;PURCHASED;CONFIRMED;DELIVERED;;COMPLETE", trade(orderId).orderEvent)
        // Play's order id (GPA. followed by the order id) is kept as the payer order id.
        assertEquals("GPA.$orderId", trade(orderId).payerOrderId)
    }

    @Test
    fun paySubscriptionAcknowledgesOnceAndDelivers() {
        val billing = playBilling()
        pay("vip_month", 1)
        val orderId = launchedOrder(billing, 1)
        // The purchase is stored under subs, the type a subscription pay queries.
        BillingManager.getInstance().onPurchasesUpdated(result(0), mutableListOf(billing.buy("subs", "vip_month", orderId, cpUid)))
        waitFor("the game's pay success") { received("nativeOnPaySuccess").isNotEmpty() }
        // A subscription is acknowledged once and never consumed.
        assertEquals(listOf("token-$orderId"), billing.acknowledged)
        assertEquals(listOf<String>(), billing.consumed)
        assertEquals(true, server.order(orderId)["paid"])
        assertEquals("COMPLETE", trade(orderId).orderStatus)
    }

    @Test
    fun cancelAndBillingErrorsReachTheGameWithThePluginCodes() {
        val billing = playBilling()
        pay("gem_60", 0)
        val cancelled = launchedOrder(billing, 1)
        // A cancel carries no purchase list.
        BillingManager.getInstance().onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        waitFor("the game's pay cancel") { received("nativeOnPayCancel").size == 1 }
        // The trade is updated separately from the game's callback, so it is polled on its own.
        waitFor("the cancelled trade") { trade(cancelled).orderStatus == "CANCELLED" }

        // Each Play error code is paired with the SDK code the game must see beside it.
        val codes = listOf(BillingResponseCode.DEVELOPER_ERROR to ", 200055, ", BillingResponseCode.ITEM_ALREADY_OWNED to ", 200054, ")
        codes.forEachIndexed { i, (code, sdkCode) ->
            pay("gem_60", 0)
            // Loop pass i is flow i + 2, because the cancelled flow was the first.
            launchedOrder(billing, i + 2)
            BillingManager.getInstance().onPurchasesUpdated(result(code), null)
            waitFor("the game's pay failure") { received("nativeOnPayFail").size == i + 1 }
            val line = received("nativeOnPayFail")[i]
            // The failure line holds both the SDK code and the raw Play code. For example,
            // DEVELOPER_ERROR (5) must give 200055 and 5.
            assertTrue(line, line.contains(sdkCode) && line.contains(", $code, "))
        }
    }

    @Test
    fun payDetailsComeFromTheLoadedPluginAsJson() {
        playBilling()
        // SKUs are separated by semicolons and the empty entries are dropped, so exactly two
        // products are asked for.
        activity.AndroidThunkJava_GetPayDetails("gem_60;;gem_120;", 0)
        waitFor("the pay details") { received("nativeOnGetPayDetailsResult").isNotEmpty() }
        // The result line is the JSON array wrapped in the method's name and parentheses.
        val details = JSONArray(received("nativeOnGetPayDetailsResult")[0].removePrefix("nativeOnGetPayDetailsResult(").removeSuffix(")"))
        assertEquals(listOf("gem_60", "gem_120"), (0 until details.length()).map { details.getJSONObject(it).getString("productId") })
        // Flag 0 asks for one-time products, which the fake echoes back as inapp.
        assertEquals("inapp", details.getJSONObject(0).getString("type"))
        // An empty SKU string gives empty parentheses rather than an empty array.
        activity.AndroidThunkJava_GetPayDetails("", 0)
        waitFor("no products") { received("nativeOnGetPayDetailsResult").size == 2 }
        assertEquals("nativeOnGetPayDetailsResult()", received("nativeOnGetPayDetailsResult")[1])
    }

    @Test
    fun restoreFindsTheUnconsumedPurchaseAndDeliversIt() {
        val billing = playBilling()
        // an order paid in an earlier run whose purchase never reached the plugin: Play still holds it
        val product = Product(SkuType.INAPP, "gem_60", "Gem", "desc", 0.99, 0.99, "USD", "s1", "r1", "t2", "", "")
        // createOrder's pair holds the new order in second; storing it as a trade does what pay
        // would have done before the flow.
        val orderId = runBlocking {
            OrderPayManager.getInstance().createOrder(activity, product).second!!.also { activity.insertTradeDao(it, product) }
        }.orderId
        // Only Play holds this purchase, since onPurchasesUpdated is never called, so restore has
        // to find it by querying.
        billing.buy("inapp", "gem_60", orderId, cpUid)
        // The first restore consumes the purchase and delivers the order.
        OmniSDK.getInstance().restoreNotify(activity)
        waitFor("the delivered trade") { trade(orderId).orderStatus == "DELIVERED" }
        assertEquals(listOf("token-$orderId"), billing.consumed)
        // The second restore takes the delivered trade on to COMPLETE and notifies the server.
        OmniSDK.getInstance().restoreNotify(activity)
        waitFor("the completed trade") { trade(orderId).orderStatus == "COMPLETE" }
        assertEquals(true, server.order(orderId)["paid"])
    }

    @Test
    fun withoutThePlayStoreBillingIsUnavailableSoPayAndPayDetailsFail() {
        // No playBilling here, so the plugin keeps its own client, which cannot connect under
        // Robolectric.
        pay("gem_60", 0)
        activity.AndroidThunkJava_GetPayDetails("gem_60", 0)
        // the plugin waits 10 s for a client that can't connect
        waitFor("the answers") { received("nativeOnPayFail").isNotEmpty() && received("nativeOnGetPayDetailsResult").isNotEmpty() }
        // Both codes appear in the same failure line.
        assertTrue(received("nativeOnPayFail")[0], received("nativeOnPayFail")[0].contains(", 200050, "))
        assertTrue(received("nativeOnPayFail")[0], received("nativeOnPayFail")[0].contains(", 200081, "))
        assertEquals(listOf("nativeOnGetPayDetailsResult()"), received("nativeOnGetPayDetailsResult"))
        // single(): the order is created on the server and kept as a trade even though billing
        // failed.
        val orderId = runBlocking { activity.orderTradeDao().getAll() }!!.single().orderId
        assertEquals("gem_60", server.order(orderId)["goods_id"])
    }
}
