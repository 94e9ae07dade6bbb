package com.talbedor.mdm.api

import com.google.gson.annotations.SerializedName

/**
 * id is the value acknowledgeCommand places in its request path.
 */
data class ServerCommand(
    @SerializedName("id") val id: Long,
    @SerializedName("type") val type: String,
    @SerializedName("payload") val payload: Map<String, Any>?,
    @SerializedName("signature") val signature: String?,
    @SerializedName("created_at") val created_at: String?
)
