/*
 * Read-only property delegate that finds an Activity view by resource name and keeps it. The name
 * is the root layout name, or else the Activity's simple class name after camelToUnderscore. It is
 * then joined by an underscore to the property name after camelToUnderscore.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.app.Activity
import android.view.View
import com.velberia.shiyou.omnisdk.basic.camelToUnderscore
import com.velberia.shiyou.omnisdk.basic.getId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityViewDelegate<T : View>(private val rootLayoutName: String = ""): ReadOnlyProperty<Activity, T> {
    private var targetView: View? = null
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        // Only a found view is kept; after a failed lookup the field stays null, so each later
        // read tries the lookup again.
        if (targetView == null) {
            targetView = try {
                val viewName = if (rootLayoutName.isNotBlank()) {
                    "${rootLayoutName}_${property.name.camelToUnderscore()}"
                } else {
                    "${thisRef::class.simpleName.camelToUnderscore()}_${property.name.camelToUnderscore()}"
                }
                thisRef.findViewById(viewName.getId(thisRef.baseContext))
            } catch (e: Exception) {
                null
            }
        }
        // A failed lookup ends in a NullPointerException here, and so does any exception swallowed
        // above.
        return targetView as? T ?: throw NullPointerException("null cannot be cast to non-null type T")
    }
}
