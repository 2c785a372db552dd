/*
 * Mutable breadcrumb record; only message is required, the rest have defaults.
 */
package com.velberia.shiyou.omnisdk.core.entity

data class EventBreadcrumb(
    var message: String,
    var category: String = "omni.default",
    var level: EventLevel = EventLevel.INFO,
    var extraData: Map<String, Any>? = null,
    var hint: Any? = null,
)
