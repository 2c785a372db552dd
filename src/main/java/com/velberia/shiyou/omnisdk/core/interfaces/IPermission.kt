/*
 * Declares one query that returns permission names as strings, or null.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

interface IPermission {

    fun permissions() : Array<String>?
}
