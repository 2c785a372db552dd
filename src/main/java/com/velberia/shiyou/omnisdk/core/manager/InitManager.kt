/*
 * Bootstraps the SDK on a background IO coroutine: it copies the bundled project_config.json from
 * assets into the app's project file, parses that file into a ProjectModel, and hands its parts to
 * the plugin, channel, config and URL managers. init(Application) drives the sequence and returns
 * its Job, so callers can wait for it to finish. parse and copyAssetsToFiles suspend until their
 * file work is done before returning. The parsed support value becomes supportPlatform, which also
 * picks the URL set and a suffix appended to the global SDK_NAME.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.app.Application
import android.content.Context
import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.JsonUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.copyAssetsToFiles
import com.velberia.shiyou.omnisdk.core.projectFile
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKConfigInfo
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Single shared instance, built inside SingletonHolder and exposed both as a Java static field and
 * through getInstance.
 */
class InitManager private constructor() {
    companion object {
        @JvmField
        val instance: InitManager = SingletonHolder.instance

        fun getInstance(): InitManager = instance
    }

    private object SingletonHolder {
        val instance = InitManager()
    }

    /**
     * Set only inside init's coroutine after a successful parse; reading it earlier, or after a
     * failed parse, throws UninitializedPropertyAccessException.
     */
    lateinit var supportPlatform: SupportPlatform
        private set

    private fun initChannel(channel: List<ChannelEntity>) {
        ChannelManager.instance.load(channel)
    }

    private fun initConfigInfo(config: Any) {
        // The config is read twice, as typed SDKConfigInfo via a JSON round trip and as a raw
        // string map; a null from fromJson throws at the !! operator.
        SDKInfo.loadConfig(JsonUtils.fromJson<SDKConfigInfo>(config.toJson())!!,
            config.toMap() as Map<String, String>)
        // Copies the parsed debug flag into the global DEBUG_MODE, which parse checks on an empty
        // file.
        com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE = SDKInfo.isDebug
    }

    private fun initPlatform(type: SupportPlatform) {
        when (type) {
            SupportPlatform.OMNI_EN -> {
                // Appends to the global name on each call, so a base name Omni becomes Omni_EN;
                // both English platforms share the SG URL set.
                com.velberia.shiyou.omnisdk.basic.build.SDK_NAME += "_EN"
                UrlManager.instance.initSGUrls()
            }
            SupportPlatform.SG -> {
                com.velberia.shiyou.omnisdk.basic.build.SDK_NAME += "_SG"
                UrlManager.instance.initSGUrls()
            }
            SupportPlatform.OMNI_CN -> {
                com.velberia.shiyou.omnisdk.basic.build.SDK_NAME += "_CN"
                UrlManager.instance.initXGUrls()
            }
            SupportPlatform.XG -> {
                com.velberia.shiyou.omnisdk.basic.build.SDK_NAME += "_XG"
                UrlManager.instance.initXGUrls()
            }
            else -> {

            }
        }
    }

    private fun initPlugin(plugin: List<PluginEntity>) {
        PluginManager.instance.load(plugin)
    }

    internal suspend fun copyAssetsToFiles(context: Context) {
        // The copy runs in its own IO scope, and join suspends the caller until it completes.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.debugD("InitManager# ", "loadFile start")
            FileUtils.copyFile(context.assets.open("shiyou/project_config.json"),
                context.projectFile)
            LogUtils.debugD("InitManager# ", "loadFile end")
        }.join()
    }

    // No-op.
    fun init(productCode: String, productKey: String) {
    }

    fun init(application: Application): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            ApplicationCache.instance.init(application.applicationContext)
            // The preference is written before copying, so the assets are copied here on the first
            // run only; later runs rely on parse to recopy a missing file.
            if (SharePreferenceUtils.copyAssetsToFiles.isEmpty()) {
                SharePreferenceUtils.copyAssetsToFiles = "1.5.1"
                LogUtils.i("InitManager# ", "copyAssetsToFiles")
                copyAssetsToFiles(application.applicationContext)
            }
            val model = parse(application.applicationContext)
            LogUtils.i("InitManager# ", "parse end")
            LogUtils.i("InitManager# ","init start")
            model?.let {
                LogUtils.i("InitManager# ", "init launch start")
                initPlugin(it.plugin)
                initChannel(it.channel)
                initConfigInfo(it.project)
                // Uppercased with Locale.ROOT so, for example, sg maps to SG; a value matching no
                // SupportPlatform name makes valueOf throw.
                supportPlatform = SupportPlatform.valueOf(it.support.uppercase(Locale.ROOT))
                initPlatform(supportPlatform)
                LogUtils.i("InitManager# ", "init launch end")
                LogUtils.i("InitManager# ", com.velberia.shiyou.omnisdk.basic.build.SDK_NAME + "SDK initialized successfully.")
            }
            if (model == null){
                LogUtils.i("InitManager# ", com.velberia.shiyou.omnisdk.basic.build.SDK_NAME + "SDK initialized failed.")
            }
            LogUtils.i("InitManager# ","init end")
        }
    }

    internal suspend fun parse(context: Context): ProjectModel? =
        withContext(Dispatchers.IO) {
            LogUtils.debugD("InitManager# ", "parse start")
            val projectFile = context.projectFile
            // A missing file triggers one copy attempt; if it is still missing the result is null.
            if (!projectFile.exists()) {
                LogUtils.debugD("InitManager# ", "projectFile no exists, copyAssetsToFiles")
                copyAssetsToFiles(context)
            }
            if (!projectFile.exists()) {
                return@withContext null
            }
            val parseString = FileUtils.readFile(projectFile)
            LogUtils.debugD("InitManager# ", "parseString: \n $parseString")
            // Non-empty text goes to fromJson; empty text yields null, or a SecurityException when
            // DEBUG_MODE is on.
            return@withContext if (parseString.isNotEmpty()) {
                JsonUtils.fromJson<ProjectModel>(parseString)
            } else {
                val message = com.velberia.shiyou.omnisdk.basic.build.SDK_NAME +
                        "SDK initialized, Failed to parse [project_config.json], please check if the file format is correct."
                LogUtils.debugE("InitManager# ", message)
                if (DEBUG_MODE) {
                    throw SecurityException("InitManager#  $message")
                }
                null
            }
        }
}
