package com.talbedor.mdm.api

import com.google.gson.annotations.SerializedName

/**
 * token and config are nullable, so callers must handle their absence.
 */
data class EnrolmentResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("config") val config: Map<String, Any>?
)
