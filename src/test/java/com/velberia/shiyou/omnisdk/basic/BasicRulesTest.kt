package com.velberia.shiyou.omnisdk.basic

import androidx.appcompat.app.AlertDialog
import com.velberia.shiyou.omnisdk.api.entity.SocialInfo
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Build
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BasicRulesTest {

    @Test
    fun runsOnSdk35WithAppCompatScreens() {
        assertEquals(35, Build.VERSION.SDK_INT)
        ApplicationCache.instance.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var chosen = -1
        DialogUIUtils.showItemsDialog(activity, "rate", arrayOf("a", "b", "c")) { _, which -> chosen = which }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 2, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, chosen)
        assertEquals("Game", AppUtils.getAppName(activity))
    }

    @Test
    fun aesStoresPasswordsReversibly() {
        val secret = "p@ssw0rd".toSecretContent()
        assertNotEquals("p@ssw0rd", secret)
        assertEquals("p@ssw0rd", secret.toPlainContent())
        assertEquals("", AESEncryptUtil("other key", "other iv").decrypt(secret))
    }

    @Test
    fun jsonMapKeepsNumberKinds() {
        val map = JsonUtils.toMap("""{"n":42,"big":3000000000,"d":1.5,"e":1e5,"s":"x","o":{"k":[1,"y"]}}""")!!
        assertEquals(42, map["n"])
        assertEquals(3000000000L, map["big"])
        assertEquals(1.5, map["d"])
        assertEquals(100000.0, map["e"])
        assertEquals(listOf(1, "y"), (map["o"] as Map<*, *>)["k"])
    }

    @Test
    fun jsonListKeepsItsElementClass() {
        val list = OmniUtils.fromJson<SocialInfo>("""[{"id":"7","nickName":"Ann","width":2}]""")!!
        assertEquals("Ann", list[0].nickName)
        assertEquals(2, list[0].width)
    }

    @Test
    fun signWithoutKeyLeavesParamsUnsigned() {
        val params = mutableMapOf<String, Any?>("b" to "2", "a" to 1, "empty" to " ")
        params.sign()
        assertFalse(params.containsKey("sign"))
        assertEquals(3, params.size)
    }

    @Test
    fun reflectCallsMethodsByArguments() {
        val sb = ReflectUtils.reflect("java.lang.StringBuilder").newInstance("ab")
        sb.method("append", 3).method("reverse")
        assertEquals("3ba", sb.get<StringBuilder>().toString())
        assertTrue(runCatching { ReflectUtils.reflect("no.such.Clazz") }.isFailure)
    }
}
