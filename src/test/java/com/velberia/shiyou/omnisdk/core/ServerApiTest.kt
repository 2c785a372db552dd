/*
 * Runs the SDK's HTTP service against the local operator server. It registers a fresh email
 * account, confirms that a wrong password is refused with the server's code and reason, and reads
 * the data switches for the account's cpUid. InitManager.init is joined before the first request,
 * so every call runs after initialisation has completed.
 */
package com.velberia.shiyou.omnisdk.core

import com.velberia.shiyou.omnisdk.basic.md5
import com.velberia.shiyou.omnisdk.core.entity.DataEventSwitch
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.OperatorServer

@RunWith(RobolectricTestRunner::class)
class ServerApiTest {

    @Test
    fun registersLogsInAndReadsSwitchesOnTheServer() = runBlocking {
        val server = OperatorServer.start()
        InitManager.instance.init(RuntimeEnvironment.getApplication()).join()
        // The nanoTime suffix gives each run its own email, so registration never meets an account
        // that already exists.
        val email = "core-${System.nanoTime()}@mail.test"

        // The password is sent as its md5 hash. Hashing a different string the same way produces
        // the mismatch checked below, and the !! fails the test if the service returns null.
        val registered = SDKApiService.emailAccountRegister<SGResult<LoginResult>>(
            mapOf("email" to email, "password" to "secret1".md5()!!))!!
        assertEquals(0, registered.code)
        // The account is read back from the server's own records by email, and its uid must match
        // the one the client parsed from the response.
        val account = server.account(email)!!
        assertEquals(account["uid"], registered.result!!.userInfo!!.uid)
        // the default fields reach the server: it answers the app id it was sent
        assertEquals(10001L, registered.result!!.accessToken!!.appId)

        val wrong = SDKApiService.emailAccountLogin<SGResult<LoginResult>>(
            mapOf("email" to email, "password" to "other".md5()!!))!!
        assertEquals(1002, wrong.code)
        assertEquals("wrong password", wrong.reason)

        // The cpUid comes from the server's record of the account, not from the registration
        // response.
        val switches = SDKApiService.getDataSwitch<SGResult<DataEventSwitch>>(mapOf("cp_uid" to account["cpUid"]!!))!!
        assertEquals(1, switches.result!!.sentry)
    }
}
