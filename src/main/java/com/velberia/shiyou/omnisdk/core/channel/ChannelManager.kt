/*
 * Loads channel implementations by reflection from a list of channel entries and keeps them in a
 * singleton map keyed by channel name. Until load runs, the map is empty and channel and model are
 * null. If the map holds exactly one channel after loading, that channel becomes the current one
 * and its entry becomes model; otherwise both keep their earlier values.
 */
package com.velberia.shiyou.omnisdk.core.channel

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity

internal class ChannelManager private constructor() {
    var model: ChannelEntity? = null
        private set
    private val channelMap = mutableMapOf<String, Channel>()

    /**
     * Returns the live map itself as a read-only view, so it shows the results of later load
     * calls.
     */
    val allChannel: Map<String, Channel>
        get() = channelMap

    var channel: Channel? = null
        private set

    fun getChannel(channelName: String): Channel? {
        return channelMap[channelName]
    }

    internal fun load(channelEntity: List<ChannelEntity>) {
        for (channel in channelEntity) {
            // A null or empty class_name falls back to a name built from channel_name, e.g. "x"
            // gives com.velberia.shiyou.omnisdk.channel.x.OmniChannel.
            val realClassName = if (channel.class_name.isNullOrEmpty())
                "com.velberia.shiyou.omnisdk.channel.${channel.channel_name}.OmniChannel"
            else {
                channel.class_name
            }
            try {
                val channelClass =
                    ReflectUtils.reflect(realClassName)
                        .newInstance()
                        .get<Channel>()
                // A repeated channel_name replaces the earlier instance; an entry whose class
                // fails to load is logged and skipped.
                channelMap[channel.channel_name] = channelClass
            } catch (e: ClassNotFoundException) {
                LogUtils.e(TAG, e.toString())
            } catch (e: Exception) {
                LogUtils.e(TAG, e.toString())
            }
        }
        //如果只有一个渠道
        if (channelMap.size == 1) {
            channel = channelMap.values.first()
            // The entry of the channel that loaded, not merely the first entry of the input list.
            model = channelEntity.last { it.channel_name == channelMap.keys.first() }
        }
        LogUtils.debugD(TAG, "channel size ${channelMap.size}")
    }

    private object SingletonHolder {
        val holder = ChannelManager()
    }

    companion object {
        private const val TAG = "ChannelManager# "

        @JvmField
        val instance: ChannelManager = SingletonHolder.holder

        fun getInstance(): ChannelManager = instance
    }
}
