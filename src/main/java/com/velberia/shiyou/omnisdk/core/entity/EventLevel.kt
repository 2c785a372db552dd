/*
 * Severity levels for breadcrumbs, declared in order from DEBUG to FATAL.
 */
package com.velberia.shiyou.omnisdk.core.entity

enum class EventLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL,
}
