/*
 * Property delegate that finds a view inside the fragment's current view and caches it together
 * with the root view it came from. The id comes from an explicit numeric id, or else a given
 * resource name, or else a name built from the fragment class and the property name.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.view.View

import androidx.fragment.app.Fragment

import com.velberia.shiyou.omnisdk.basic.camelToUnderscore
import com.velberia.shiyou.omnisdk.basic.getId

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewPropertyDelegate<T : View>(
    private var viewId: Int = 0
) : ReadOnlyProperty<Fragment, T> {
    private var viewIdName: String = ""
    private var targetView: View? = null
    private var targetRootView: View? = null

    constructor(idName: String) : this() {
        this.viewIdName = idName
    }

    private fun buildResourceIdName(className: String, propertyName: String): String {
        return "${className.camelToUnderscore()}_${propertyName.camelToUnderscore()}"
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A lookup runs when nothing is cached or when the fragment's view is a different instance
        // from the cached root.
        if (this.targetView == null || this.targetRootView !== thisRef.view) {
            var view: View? = null
            try {
                var idRes = 0
                if (viewId > 0) {
                    idRes = viewId
                } else {
                    idRes = if (viewIdName.length > 0) {
                        getId(viewIdName, thisRef.requireContext())
                    } else {
                        // With no id and no name, the resource name is the converted class name
                        // plus "_" plus the converted property name.
                        val resName = buildResourceIdName(thisRef::class.simpleName!!, property.name)
                        getId(resName, thisRef.requireContext())
                    }
                }
                view = thisRef.view?.findViewById(idRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Once a view has been found it is kept until the fragment's view is recreated.
            this.targetView = view
            this.targetRootView = thisRef.view
        }
        // If the lookup failed, null is returned through the unchecked cast, and the next access
        // retries the lookup because targetView is still null.
        return this.targetView as T
    }
}
