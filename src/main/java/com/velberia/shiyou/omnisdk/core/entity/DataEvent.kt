/*
 * Gson-mapped event record of uid, order, status, timestamp and a string detail map; uid, status
 * and detail stay mutable.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

data class DataEvent(
    @SerializedName("event") val event: String,
    @SerializedName("uid") var uid: String,
    @SerializedName("order_id") val orderId: String,
    @SerializedName("order_status") var orderStatus: String,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("detail") var detail: Map<String, String>,
) {

    /**
     * Fills sdkVersion with a fixed version string, so callers supply only the other six fields.
     */
    constructor(event: String,
                uid: String,
                orderId: String,
                orderStatus: String,
                timestamp: Long,
                detail: Map<String, String>) :
            this(event, uid, orderId, orderStatus, "1.5.1.2352", timestamp, detail)

}
