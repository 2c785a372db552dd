package com.velberia.shiyou.omnisdk.basic.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * [Gson] deserialize json to Object, [LinkedTreeMap] for [Map], not for a data class[Bean][OmniBaseEntity]
 */
class MapDeserializer : TypeAdapter<Any>() {
    /**
     * Used only for writing; reading is handled by hand below so numbers keep their integer types.
     */
    private val delegate: TypeAdapter<Any> = Gson().getAdapter(
        Any::class.java
    )

    @Throws(IOException::class)
    /**
     * This method is used to read a corresponding type of value as an Object on `reader`.
     *
     * @param reader It's the one who reads the value
     * @return It returns the corresponding type.
     */
    override fun read(reader: JsonReader): Any? {
        // Recurses for every array element and object value, so nesting depth is bounded only by
        // the stack.
        return when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list: MutableList<Any?> = ArrayList()
                reader.beginArray()
                while (reader.hasNext()) {
                    list.add(read(reader))
                }
                reader.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                // LinkedTreeMap keeps the keys in the order they appear in the document; a
                // repeated key keeps its first position but takes the last value.
                val map: MutableMap<String, Any?> = LinkedTreeMap()
                reader.beginObject()
                while (reader.hasNext()) {
                    map[reader.nextName()] = read(reader)
                }
                reader.endObject()
                map
            }
            JsonToken.STRING -> reader.nextString()
            JsonToken.NUMBER -> {
                // Reading the raw text instead of a double keeps large longs exact, e.g.
                // 9007199254740993 survives.
                val dbNum = reader.nextString()

                // 含小数点或指数的数字返回浮点类型
                if (dbNum.indexOf('.') != -1 || dbNum.contains('e', ignoreCase = true)) {
                    return dbNum.toDouble()
                }

                // 判断数字是否为int或者long类型
                if (dbNum.toLong() in Int.MIN_VALUE..Int.MAX_VALUE) {
                    // For example 42 becomes Int, while 3000000000 is outside the Int range and
                    // stays Long.
                    dbNum.toInt()
                } else dbNum.toLong()
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> throw IllegalStateException()
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter?, value: Any) {
        delegate.write(writer, value)
    }
}
