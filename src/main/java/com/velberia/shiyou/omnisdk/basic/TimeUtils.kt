/*
 * Reads the clock in epoch milliseconds, wraps it as a Timestamp, and formats it either in the
 * device's default zone or in UTC. No state is kept, and each formatter is built per call.
 */
package com.velberia.shiyou.omnisdk.basic

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    /**
     * 默认的时间格式
     */
    private const val DEFAULT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * 获取当前系统时间（毫秒值）
     * @return Long
     */
    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * 获取当前系统时间戳
     * @param milliseconds 时间（毫秒值）
     * @return Timestamp
     */
    fun getCurrentTimeToStamp(milliseconds: Long): Timestamp {
        return Timestamp(milliseconds)
    }

    /**
     * 获取当前手机的时区
     * @return String
     */
    fun getCurrentTimeZone(): String {
        // Any failure is printed in debug mode only, and an empty string is returned.
        return try {
            val timeZone: TimeZone = TimeZone.getDefault()
            timeZone.getDisplayName(false, TimeZone.SHORT)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            ""
        }
    }

    /**
     * 格式化时间
     * @param milliseconds Long 时间戳，精确到毫秒
     * @param pattern String 时间格式化 例:yyyy-MM-dd HH:mm:ss
     * @return String
     */
    fun getTimeFormat(milliseconds: Long, pattern: String = DEFAULT_TIME_PATTERN): String {
        // The pattern is applied in the system zone with English names, so with the default
        // pattern 0 in a UTC+8 zone gives "1970-01-01 08:00:00".
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)
            .format(
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(milliseconds),
                    ZoneId.systemDefault()
                )
            )
    }

    fun timeToUTC(time: Long): String {
        // SimpleDateFormat is built fresh per call. With the zone forced to UTC, 0 formats as
        // "Thu, 1 Jan 1970 00:00:00 UTC".
        val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date(time))
    }
}
