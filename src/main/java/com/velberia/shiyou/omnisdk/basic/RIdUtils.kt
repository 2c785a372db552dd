/*
 * Looks up app resources by their name instead of by generated R constants. Every method goes
 * through one private lookup that searches the context's own package for the name under a fixed
 * resource type. The Id methods return that integer as is. The getColor, getDimen, getDrawable,
 * getInt and getString methods go one step further and resolve the integer into the resource's
 * value.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object RIdUtils {

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package. The Id methods pass that 0 straight back, so callers must check for it.
     */
    private fun getIdentifier(context: Context, name: String, defType: String): Int {
        return context.resources.getIdentifier(name, defType, context.packageName)
    }

    fun getAnimId(context: Context, name: String): Int {
        return getIdentifier(context, name, "anim")
    }

    fun getColor(context: Context, name: String): Int {
        // A missing name gives id 0, which ContextCompat.getColor cannot resolve, so it throws
        // Resources.NotFoundException. The other value getters behave the same way.
        return ContextCompat.getColor(context, getIdentifier(context, name, "color"))
    }

    fun getColorId(context: Context, name: String): Int {
        return getIdentifier(context, name, "color")
    }

    fun getDimen(context: Context, name: String): Float {
        return context.resources.getDimension(getIdentifier(context, name, "dimen"))
    }

    fun getDimenId(context: Context, name: String): Int {
        return getIdentifier(context, name, "dimen")
    }

    fun getDrawable(context: Context, name: String): Drawable? {
        return ContextCompat.getDrawable(context, getIdentifier(context, name, "drawable"))
    }

    fun getDrawableId(context: Context, name: String): Int {
        return getIdentifier(context, name, "drawable")
    }

    fun getId(context: Context, name: String): Int {
        return getIdentifier(context, name, "id")
    }

    fun getInt(context: Context, name: String): Int {
        return context.resources.getInteger(getIdentifier(context, name, "integer"))
    }

    fun getLayoutId(context: Context, name: String): Int {
        return getIdentifier(context, name, "layout")
    }

    fun getNavigationId(context: Context, name: String): Int {
        return getIdentifier(context, name, "navigation")
    }

    fun getString(context: Context, name: String): String {
        return context.resources.getString(getIdentifier(context, name, "string"))
    }

    fun getStringId(context: Context, name: String): Int {
        return getIdentifier(context, name, "string")
    }

    fun getStyleId(context: Context, name: String): Int {
        return getIdentifier(context, name, "style")
    }
}
