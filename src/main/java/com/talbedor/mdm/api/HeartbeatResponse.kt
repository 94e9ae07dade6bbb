package com.talbedor.mdm.api

import com.google.gson.annotations.SerializedName

/**
 * commands and settings may be null when the server sends none.
 */
data class HeartbeatResponse(
    @SerializedName("status") val status: String,
    @SerializedName("commands") val commands: List<ServerCommand>?,
    @SerializedName("settings") val settings: Map<String, Any>?
)
