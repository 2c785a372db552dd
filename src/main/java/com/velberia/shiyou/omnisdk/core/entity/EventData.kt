/*
 * Mutable container for context, tags, breadcrumbs, hint and attachment files; getDescription
 * renders them all as one string.
 */
package com.velberia.shiyou.omnisdk.core.entity

import java.io.File

class EventData {
    var hint: Any? = null
    var contextMap: MutableMap<String, Any> = mutableMapOf()
    var tagMap: MutableMap<String, Any> = mutableMapOf()
    var breadcrumbs: MutableList<EventBreadcrumb> = mutableListOf()
    var attachments: MutableList<File> = mutableListOf()

    /**
     * trimIndent drops the blank first and last lines and the shared indentation, leaving one
     * line.
     */
    fun getDescription() : String{
        return """
        EventData{ context:$contextMap , tag:$tagMap , breadcrumb:$breadcrumbs , hint:$hint , attachment:$attachments }
    """.trimIndent()
    }
}
