package com.talbedor.mdm.api

import com.google.gson.annotations.SerializedName

/**
 * Enrolment body: imei_1 falls back to "UNKNOWN" when not supplied; android_id is required.
 */
data class EnrolmentRequest(
    @SerializedName("imei_1") val imei_1: String = "UNKNOWN",
    @SerializedName("imei_2") val imei_2: String? = null,
    @SerializedName("android_id") val android_id: String,
    @SerializedName("model") val model: String?,
    @SerializedName("brand") val brand: String?
)
