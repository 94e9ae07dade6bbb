// Stand-in for the device-management server, which commands other machines and is not rebuilt
// here. A MockWebServer on localhost serving this dispatcher is the server for the tests.
package stubs

import com.google.gson.Gson
import com.talbedor.mdm.api.AcknowledgeResponse
import com.talbedor.mdm.api.EnrolmentRequest
import com.talbedor.mdm.api.EnrolmentResponse
import com.talbedor.mdm.api.HeartbeatResponse
import com.talbedor.mdm.api.ServerCommand
import java.time.Instant
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class MdmServerStub(
    private val settings: Map<String, Any>,
    private vararg val commandTypes: String
) : Dispatcher() {
    private val gson = Gson()
    private val queues = mutableMapOf<String, MutableList<ServerCommand>>()
    private var nextId = 1L

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty()
        if (request.method != "POST") return MockResponse().setResponseCode(404)
        if (path.endsWith("/enrol")) {
            val device = gson.fromJson(request.body.peek().readUtf8(), EnrolmentRequest::class.java)
            val token = "${device.android_id}-${UUID.randomUUID()}"
            queues[token] = commandTypes.map {
                ServerCommand(nextId++, it, null, null, Instant.now().toString())
            }.toMutableList()
            return json(EnrolmentResponse("ok", null, token, settings))
        }
        val ack = Regex(".*/commands/(\\d+)/acknowledge").matchEntire(path)
        if (!path.endsWith("/sync") && ack == null) return MockResponse().setResponseCode(404)
        val queue = queues[request.getHeader("Authorization")]
            ?: return MockResponse().setResponseCode(401)
        if (ack == null) return json(HeartbeatResponse("ok", queue.toList(), settings))
        val id = ack.groupValues[1].toLong()
        if (!queue.removeIf { it.id == id }) return MockResponse().setResponseCode(404)
        return json(AcknowledgeResponse("ok", "command $id acknowledged"))
    }

    private fun json(body: Any) = MockResponse().setBody(gson.toJson(body))
}
