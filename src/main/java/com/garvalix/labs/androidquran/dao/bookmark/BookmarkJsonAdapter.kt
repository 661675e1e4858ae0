/*
 * Converts Bookmark objects to and from JSON objects with the keys id, sura, ayah, page,
 * timestamp, tags and ayahText. Reading walks the object once and matches each key against the
 * options table. It stores each value in a local and clears a mask bit for each defaulted
 * parameter it finds. It then calls a cached reflective constructor that fills in defaults for the
 * bits still set. Writing emits every key in a fixed order through per-type delegate adapters
 * taken from the Moshi instance at construction.
 */
package com.garvalix.labs.androidquran.dao.bookmark

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookmarkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Bookmark>() {
    /**
     * selectName returns the position of each name here, so the numbered branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "sura", "ayah", "page",
        "timestamp", "tags", "ayahText")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "id")

    /**
     * Uses the boxed Int type so that a JSON null reads as null for sura and ayah instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "sura")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "page")

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "tags")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "ayahText")

    /**
     * Looked up on the first read and reused afterwards; volatile makes a constructor stored by
     * one thread visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Bookmark>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Bookmark").append(')')
    }

    override fun fromJson(reader: JsonReader): Bookmark {
        // Starts at 0L rather than null because it is passed to a primitive long parameter. When
        // no timestamp key appears, its mask bit stays set and the constructor uses the default
        // instead of this value.
        var timestamp: Long? = 0L
        reader.beginObject()
        // each cleared bit tells the constructor that the parameter was read and its default is not used
        var mask0 = -1
        var id: Long? = null
        var sura: Int? = null
        var ayah: Int? = null
        var page: Int? = null
        var tags: List<Long>? = null
        var ayahText: String? = null
        while(reader.hasNext()) {
            // A repeated key is read again and the last value wins.
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for id fails here, while a missing id fails only after the
                // loop.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> sura = nullableIntAdapter.fromJson(reader)
                2 -> ayah = nullableIntAdapter.fromJson(reader)
                3 -> {
                    page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                }
                4 -> {
                    timestamp = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    // Clears bit 4, the fifth parameter: -1 and 0xffffffef gives 0xffffffef, so
                    // the constructor takes timestamp from the JSON.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    tags = listOfLongAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tags", "tags", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    ayahText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }

        reader.endObject()
        // synthetic constructor that fills in the defaults for the parameters marked in the mask
        val localConstructor: Constructor<Bookmark> = this.constructorRef
            ?: Bookmark::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, List::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Example: input with only id and page leaves the mask at -1, so timestamp, tags and
        // ayahText all get their defaults. The absent sura and ayah have no mask bit and are
        // passed as null.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            sura,
            ayah,
            page ?: throw Util.missingProperty("page", "page", reader),
            timestamp,
            tags,
            ayahText,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Bookmark?) {
        // Rejects null rather than writing a JSON null; a caller that needs null output must wrap
        // the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("sura")
        nullableIntAdapter.toJson(writer, value.sura)
        writer.name("ayah")
        nullableIntAdapter.toJson(writer, value.ayah)
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("tags")
        listOfLongAdapter.toJson(writer, value.tags)
        writer.name("ayahText")
        nullableStringAdapter.toJson(writer, value.ayahText)
        writer.endObject()
    }
}
