package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.InvalidKeyException
import java.security.UnrecoverableKeyException

/**
 * Stores and reads key-value settings in named preference files, encrypted where possible. Every
 * accessor first calls getPreferences. That method tries to open an EncryptedSharedPreferences
 * file protected by an AES-256-GCM master key. If any step throws, it falls back to a plain
 * private SharedPreferences file of the same name. Only the handle for the default SDK file is
 * kept and reused. Every other file name builds a new key and preferences object on each call. All
 * writes go through apply(), so they are committed asynchronously. ApplicationCache must already
 * hold the application context before the first call.
 */
object SharePreferenceUtils {

    private const val TAG = "SharePreferenceUtils# "

    /**
     * This field holds the handle for SDK_DEFAULT_SP_ILE_NAME only. It stays null until that file
     * is first opened and is never replaced afterwards. If the plain fallback file gets cached, it
     * is used for the rest of the process.
     */
    private var sp: SharedPreferences? = null

    private fun getPreferences(xmlFileName: String): SharedPreferences {
        // 如果已经创建，直接返回。
        if (sp != null && xmlFileName == SDK_DEFAULT_SP_ILE_NAME) {
            LogUtils.debugI(TAG, "return preference")
            return sp!!
        }
        var preferences: SharedPreferences? = null
        try {
            // The AES256_GCM MasterKey is created in, or loaded from, the Android Keystore. Any
            // failure here skips encryption for this call.
            val mainKey =
                MasterKey.Builder(
                    ApplicationCache.getInstance().applicationContext
                ).apply {
                    setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                }.build()
            // 是否硬件加密
            val isKeyStoreBacked = mainKey.isKeyStoreBacked
            LogUtils.w(TAG, "init isKeyStoreBacked:$isKeyStoreBacked")
            // Key names are encrypted deterministically with AES256_SIV, so the same key always
            // maps to the same stored entry. Values are encrypted with AES256_GCM.
            preferences = EncryptedSharedPreferences.create(
                ApplicationCache.getInstance().applicationContext,
                xmlFileName,
                mainKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: InvalidKeyException) {
            e.printDebugStackTrace()
        } catch (e: UnrecoverableKeyException) {
            e.printDebugStackTrace()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        // A null here means one of the steps above threw. The data is then read and written
        // unencrypted under the same file name.
        if (preferences == null) {
            LogUtils.d(
                TAG, "EncryptedSharedPreferences is null, create by getSharedPreferences"
            )
            preferences = ApplicationCache.getInstance().applicationContext
                .getSharedPreferences(xmlFileName, Context.MODE_PRIVATE)
        }
        // 只缓存默认文件
        if (xmlFileName == SDK_DEFAULT_SP_ILE_NAME) {
            sp = preferences
        }
        return preferences
    }

    /**
     * Removes every entry of the given file in one edit. A cached default handle is still used
     * afterwards.
     */
    fun clear(xmlFileName: String) {
        with(getPreferences(xmlFileName).edit()) {
            clear()
            apply()
        }
    }

    fun contains(key: String, xmlFileName: String):
        Boolean = getPreferences(xmlFileName).contains(key)

    fun getAll(xmlFileName: String):
        MutableMap<String, *>? = getPreferences(xmlFileName).all

    fun getBoolean(key: String, defValue: Boolean, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME):
        Boolean = getPreferences(xmlFileName).getBoolean(key, defValue)

    fun getFloat(key: String, defValue: Float, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME):
        Float = getPreferences(xmlFileName).getFloat(key, defValue)

    fun getInt(key: String, defValue: Int, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME):
        Int = getPreferences(xmlFileName).getInt(key, defValue)

    fun getLong(key: String, defValue: Long, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME):
        Long = getPreferences(xmlFileName).getLong(key, defValue)

    /**
     * The elvis fallback keeps the return type non-null. An absent key returns defaultValue.
     */
    fun getString(key: String, defaultValue: String, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME):
        String = getPreferences(xmlFileName).getString(key, defaultValue) ?: ""

    fun getStringSet(key: String, value: Set<String>, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME):
        MutableSet<String>? =
        getPreferences(xmlFileName).getStringSet(key, value)

    fun putBoolean(key: String, value: Boolean, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME) {
        with(getPreferences(xmlFileName).edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    fun putFloat(key: String, value: Float, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME) {
        with(getPreferences(xmlFileName).edit()) {
            putFloat(key, value)
            apply()
        }
    }

    fun putInt(key: String, value: Int, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME) {
        with(getPreferences(xmlFileName).edit()) {
            putInt(key, value)
            apply()
        }
    }

    fun putLong(key: String, value: Long, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME) {
        with(getPreferences(xmlFileName).edit()) {
            putLong(key, value)
            apply()
        }
    }

    fun putString(key: String, value: String, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME) {
        with(getPreferences(xmlFileName).edit()) {
            putString(key, value)
            apply()
        }
    }

    fun putStringSet(key: String, value: Set<String>, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME) {
        with(getPreferences(xmlFileName).edit()) {
            putStringSet(key, value)
            apply()
        }
    }

    /**
     * Writes several pairs through one editor and a single apply. Values of any type other than
     * String, Int, Long, Float or Boolean are skipped silently. For example, a pair holding the
     * Int 1 is stored, while a pair holding the Double 2.0 is dropped. Because xmlFileName comes
     * first, positional Kotlin arguments fill it before the pairs.
     */
    fun puts(xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME, vararg args: Pair<String, Any>) {
        with(getPreferences(xmlFileName).edit()) {
            args.forEach { pair ->
                val key = pair.first
                when (val value = pair.second) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is Boolean -> putBoolean(key, value)
                }
            }
            apply()
        }
    }

    fun remove(key: String, xmlFileName: String) {
        with(getPreferences(xmlFileName).edit()) {
            remove(key)
            apply()
        }
    }
}
