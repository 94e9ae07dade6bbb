package com.talbedor.mdm.api

import com.google.gson.annotations.SerializedName

/**
 * Sync body. Every field is nullable, and Gson leaves null fields out of the JSON by default. lat
 * and lng travel as strings.
 */
data class HeartbeatRequest(
    @SerializedName("battery_level") val battery_level: Int?,
    @SerializedName("network_status") val network_status: String?,
    @SerializedName("os_version") val os_version: String?,
    @SerializedName("lat") val lat: String?,
    @SerializedName("lng") val lng: String?,
    @SerializedName("sim_info") val sim_info: Map<String, Any>?,
    @SerializedName("is_locked") val is_locked: Boolean?,
    @SerializedName("app_version_code") val app_version_code: Long?,
    @SerializedName("app_version_name") val app_version_name: String?
)
