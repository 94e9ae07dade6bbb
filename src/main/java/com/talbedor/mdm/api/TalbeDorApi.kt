package com.talbedor.mdm.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paths have no leading slash, so they resolve under the base URL's path.
 */
interface TalbeDorApi {

    @POST("enrol")
    fun enrol(@Body req: EnrolmentRequest): Call<EnrolmentResponse>

    /**
     * token is sent exactly as given in the Authorization header.
     */
    @POST("sync")
    fun sendHeartbeat(
        @Header("Authorization") token: String,
        @Body req: HeartbeatRequest
    ): Call<HeartbeatResponse>
    
    /**
     * commandId fills the {id} path segment.
     */
    @POST("commands/{id}/acknowledge")
    fun acknowledgeCommand(
        @Header("Authorization") token: String,
        @Path("id") commandId: Long
    ): Call<AcknowledgeResponse>
}
