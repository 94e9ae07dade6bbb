package com.talbedor.mdm.api

import android.content.Context
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.util.logging.*
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.MdmServerStub

@RunWith(RobolectricTestRunner::class)
class TalbeDorApiClientTest {
    private val server = MockWebServer().apply { dispatcher = MdmServerStub(mapOf("interval" to 60.0), "LOCK", "WIPE") }
    private val heartbeat = HeartbeatRequest(null, null, null, "51.5", "-0.1", null, null, null, null)

    @After
    fun stop() = server.shutdown()

    private fun api(url: String = server.url("/api/v1/").toString()): TalbeDorApi {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("talbedor_prefs", Context.MODE_PRIVATE).edit().putString("server_url", url).commit()
        return TalbeDorApiClient.getClient(context)
    }

    private fun enrol(api: TalbeDorApi) =
        api.enrol(EnrolmentRequest(android_id = "a1", model = null, brand = "B")).execute().body()!!

    @Test
    fun getClientFollowsStoredServerUrl() {
        enrol(api(server.url("/one").toString()))
        assertEquals("/one/enrol", server.takeRequest().path)
        enrol(api(server.url("/two/").toString()))
        assertEquals("/two/enrol", server.takeRequest().path)
        repeat(2) { assertThrows(IllegalArgumentException::class.java) { api("not a url") } }
        enrol(api())
        assertEquals("/api/v1/enrol", server.takeRequest().path)
    }

    @Test
    fun enrolReturnsTokenAndConfig() {
        val response = enrol(api())
        assertTrue(response.token!!.isNotEmpty())
        assertEquals(60.0, response.config!!["interval"])
        val sent = JsonParser.parseString(server.takeRequest().body.readUtf8()).asJsonObject
        assertEquals(setOf("imei_1", "android_id", "brand"), sent.keySet())
        assertEquals("UNKNOWN", sent["imei_1"].asString)
    }

    @Test
    fun sendHeartbeatSendsTokenAndGetsCommands() {
        val api = api()
        val log = ByteArrayOutputStream()
        val handler = StreamHandler(log, SimpleFormatter())
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(handler)
        val token = enrol(api).token!!
        val response = api.sendHeartbeat(token, heartbeat).execute().body()!!
        handler.flush()
        assertTrue("Authorization: " in log.toString())
        assertFalse(token in log.toString())
        server.takeRequest()
        val sent = server.takeRequest()
        assertEquals(token, sent.getHeader("Authorization"))
        assertEquals("""{"lat":"51.5","lng":"-0.1"}""", sent.body.readUtf8())
        assertEquals(listOf("LOCK", "WIPE"), response.commands!!.map { it.type })
        assertEquals(60.0, response.settings!!["interval"])
        val refused = api.sendHeartbeat("never-issued", heartbeat).execute()
        assertEquals(401, refused.code())
    }

    @Test
    fun acknowledgeCommandDropsItFromNextSync() {
        val api = api()
        val token = enrol(api).token!!
        val command = api.sendHeartbeat(token, heartbeat).execute().body()!!.commands!!.first()
        assertEquals("ok", api.acknowledgeCommand(token, command.id).execute().body()!!.status)
        repeat(2) { server.takeRequest() }
        assertEquals("/api/v1/commands/${command.id}/acknowledge", server.takeRequest().path)
        assertEquals(listOf("WIPE"), api.sendHeartbeat(token, heartbeat).execute().body()!!.commands!!.map { it.type })
    }
}
