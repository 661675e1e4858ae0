/*
 * Converts Translation objects to and from JSON objects with eleven keys. Reading matches each key
 * against the options table and stores its value in a local. Nine keys are required and fail on
 * null or absence. Only translator and translatorNameLocalized may be null or missing; mask bits 9
 * and 10 track them so a cached reflective constructor can apply their defaults. Writing emits all
 * eleven keys in a fixed order through the Int, String and nullable String delegates taken from
 * the Moshi instance at construction.
 */
package com.garvalix.labs.androidquran.dao.translation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TranslationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Translation>() {
    /**
     * selectName returns the index of each name, which must match the numbered branches in
     * fromJson; reordering this list means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "minimumVersion",
        "currentVersion", "displayName", "downloadType", "fileName",
        "fileUrl", "saveTo", "languageCode", "translator", "translatorNameLocalized")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    /**
     * This non-null delegate serves the seven required text fields; the nullable one serves only
     * translator and translatorNameLocalized.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "displayName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "translator")

    /**
     * Filled on the first read that reaches construction and reused by later calls; volatile makes
     * the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Translation>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Translation").append(')')
    }

    override fun fromJson(reader: JsonReader): Translation {
        reader.beginObject()
        // each cleared bit tells the constructor that the parameter was read and its default is not used
        var mask0 = -1
        var id: Int? = null
        var minimumVersion: Int? = null
        var currentVersion: Int? = null
        var displayName: String? = null
        var downloadType: String? = null
        var fileName: String? = null
        var fileUrl: String? = null
        var saveTo: String? = null
        var languageCode: String? = null
        var translator: String? = null
        var translatorNameLocalized: String? = null
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull; a key that never appears
                    // fails after the loop with missingProperty.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    minimumVersion = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("minimumVersion", "minimumVersion", reader)
                }
                2 -> {
                    currentVersion = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentVersion", "currentVersion", reader)
                }
                3 -> {
                    displayName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("displayName", "displayName", reader)
                }
                4 -> {
                    downloadType = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("downloadType", "downloadType", reader)
                }
                5 -> {
                    fileName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fileName", "fileName", reader)
                }
                6 -> {
                    fileUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fileUrl", "fileUrl", reader)
                }
                7 -> {
                    saveTo = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("saveTo", "saveTo", reader)
                }
                8 -> {
                    languageCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("languageCode", "languageCode", reader)
                }
                9 -> {
                    translator = nullableStringAdapter.fromJson(reader)
                    // Clears bit 9 (0x200): -1 and 0xfffffdff leaves every bit but the tenth set,
                    // so the constructor keeps the value read here, even when that value is null.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    translatorNameLocalized = nullableStringAdapter.fromJson(reader)
                    // Clears bit 10 (0x400) in the same way for the eleventh parameter.
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()

        // synthetic constructor that fills in the defaults for the parameters marked in the mask
        val localConstructor: Constructor<Translation> = this.constructorRef
            ?: Translation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Example: JSON with the nine required keys and no translator keeps bit 9 set, so the null
        // passed here is replaced by the default. If translator is present as null, bit 9 is
        // cleared and null is kept.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            minimumVersion ?: throw Util.missingProperty("minimumVersion", "minimumVersion", reader),
            currentVersion ?: throw Util.missingProperty("currentVersion", "currentVersion", reader),
            displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            downloadType ?: throw Util.missingProperty("downloadType", "downloadType", reader),
            fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            fileUrl ?: throw Util.missingProperty("fileUrl", "fileUrl", reader),
            saveTo ?: throw Util.missingProperty("saveTo", "saveTo", reader),
            languageCode ?: throw Util.missingProperty("languageCode", "languageCode", reader),
            translator,
            translatorNameLocalized,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Translation?) {
        // Rejects null instead of writing a JSON null; callers that need null output must wrap the
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        value.let { translation ->
            writer.beginObject()
            with(translation) {
                writer.name("id")
                intAdapter.toJson(writer, id)

                writer.name("minimumVersion")
                intAdapter.toJson(writer, minimumVersion)

                writer.name("currentVersion")
                intAdapter.toJson(writer, currentVersion)

                writer.name("displayName")
                stringAdapter.toJson(writer, displayName)

                writer.name("downloadType")
                stringAdapter.toJson(writer, downloadType)

                writer.name("fileName")
                stringAdapter.toJson(writer, fileName)

                writer.name("fileUrl")
                stringAdapter.toJson(writer, fileUrl)

                writer.name("saveTo")
                stringAdapter.toJson(writer, saveTo)

                writer.name("languageCode")
                stringAdapter.toJson(writer, languageCode)

                // The two optional fields go through the nullable delegate, which accepts a null
                // property value; the other fields use non-null delegates.
                writer.name("translator")
                nullableStringAdapter.toJson(writer, translator)

                writer.name("translatorNameLocalized")
                nullableStringAdapter.toJson(writer, translatorNameLocalized)
            }
            writer.endObject()
        }
    }
}
