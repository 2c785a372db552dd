package scratch

import android.os.Looper
import com.android.billingclient.api.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScratchBillingTest {
    @Test
    fun connect() {
        val ctx = RuntimeEnvironment.getApplication()
        val client = BillingClient.newBuilder(ctx).enablePendingPurchases().setListener { r, p -> println("UPDATED $r $p") }.build()
        var n = 0
        val l = object : BillingClientStateListener {
            override fun onBillingSetupFinished(r: BillingResult) { n++; println("SETUP ${r.responseCode} ${r.debugMessage} thread=${Thread.currentThread().name} ready=${client.isReady}"); if (n < 3) client.startConnection(this) }
            override fun onBillingServiceDisconnected() { println("DISCONNECTED") }
        }
        client.startConnection(l)
        println("after start n=$n")
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        println("after idle n=$n")
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        println("after idle2 n=$n")
        val p = Purchase("""{"orderId":"GPA.1","packageName":"x","productId":"gem","purchaseTime":1,"purchaseState":0,"purchaseToken":"tok","obfuscatedAccountId":"cp","obfuscatedProfileId":"ord","acknowledged":false}""", "sig")
        println("P state=${p.purchaseState} ack=${p.isAcknowledged} orderId=${p.orderId} prof=${p.accountIdentifiers?.obfuscatedProfileId}")
        val p4 = Purchase("""{"purchaseState":4,"purchaseToken":"t"}""", "s")
        println("P4 state=${p4.purchaseState} orderId=${p4.orderId}")
        val sd = SkuDetails("""{"productId":"gem","type":"inapp","price":"$0.99","price_amount_micros":990000,"price_currency_code":"USD","title":"Gem","description":"d"}""")
        println("SD ${sd.sku} ${sd.type} ${sd.originalJson}")
    }
}
