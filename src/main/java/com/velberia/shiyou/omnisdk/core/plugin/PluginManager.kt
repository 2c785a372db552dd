/*
 * Keeps the set of loaded plugins for the whole process in a single instance. load creates each
 * configured plugin by reflection and files it by plugin name in pluginMap. It also sorts each
 * plugin into dataPlugins or generalPlugins by its base class, and records account-capable general
 * plugins in accountPlugins with their account type. All four collections keep load order because
 * they are LinkedHashMap and ArrayList.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.core.manager.PluginEntity

class PluginManager private constructor() {
    private val pluginMap: MutableMap<String, Plugin> = LinkedHashMap()

    /**
     * Hands out pluginMap itself under a read-only type, so later loads show up through this view.
     */
    val allPlugin: Map<String, Plugin>
        get() = pluginMap

    val dataPlugins: MutableList<DataPlugin> = ArrayList()

    val generalPlugins: MutableList<GeneralPlugin> = ArrayList()

    /**
     * Maps plugin_name to a pair of (account_type, plugin), filled only for GeneralPlugin entries.
     */
    val accountPlugins: MutableMap<String, Pair<Int, GeneralPlugin>> = LinkedHashMap()

    fun getPlugin(pluginName: String): Plugin? {
        return pluginMap[pluginName]
    }

    internal fun load(pluginEntity: List<PluginEntity>) {
        for (entity in pluginEntity) {
            // When class_name is null or empty, the class name is built from plugin_name. For
            // example, plugin_name "x" gives com.velberia.shiyou.omnisdk.plugin.x.OmniPlugin.
            var entryPath = entity.class_name
            if (entryPath.isNullOrEmpty()) {
                entryPath = "com.velberia.shiyou.omnisdk.plugin." + entity.plugin_name + ".OmniPlugin"
            }
            try {
                // A class that can't be found or built, or that isn't a Plugin, throws here; the
                // catch below logs it and the loop goes on with the next entry.
                val plugin: Plugin = ReflectUtils.reflect(entryPath).newInstance().get()
                // A repeated plugin_name replaces the earlier map entry, while the lists below
                // still gain another element.
                pluginMap[entity.plugin_name] = plugin
                if (plugin is GeneralPlugin) {
                    generalPlugins.add(plugin)
                    // An entry with is_account true but account_type 0 stays out of
                    // accountPlugins.
                    if (entity.is_account && entity.account_type > 0) {
                        accountPlugins[entity.plugin_name] = Pair(entity.account_type, plugin)
                    }
                }
                if (plugin is DataPlugin) {
                    dataPlugins.add(plugin)
                }
            } catch (e: ClassNotFoundException) {
                LogUtils.e(TAG, e.toString())
            } catch (e: Exception) {
                LogUtils.e(TAG, e.toString())
            }
        }
        LogUtils.debugD(TAG, "plugin size " + pluginMap.size)
    }

    private object SingletonHolder {
        val holder = PluginManager()
    }

    companion object {
        private const val TAG = "PluginManager# "

        @JvmField
        val instance: PluginManager = SingletonHolder.holder

        fun getInstance(): PluginManager = instance
    }
}
