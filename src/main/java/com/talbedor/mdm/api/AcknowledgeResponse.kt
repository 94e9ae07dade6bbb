package com.talbedor.mdm.api

import com.google.gson.annotations.SerializedName

/**
 * Reply to a command acknowledgement; message may be absent.
 */
data class AcknowledgeResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?
)
