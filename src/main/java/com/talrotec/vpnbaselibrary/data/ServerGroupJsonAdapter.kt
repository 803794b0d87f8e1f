/*
 * Reads and writes ServerGroup as a JSON object through Moshi, using the same mask scheme as the
 * rewarded-ad adapter: each key found clears a bit, and a partial object goes through a cached,
 * reflectively found defaults constructor. Unlike that adapter, children and id may not be JSON
 * null; fromJson throws on a null value but lets a missing key fall back to the default. Nested
 * groups in children are read and written by a List adapter fetched from moshi, which comes back
 * to ServerGroup's adapter for each element.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServerGroupJsonAdapter(moshi: Moshi) : JsonAdapter<ServerGroup>() {

    /**
     * Index order matches case numbers and bit numbers: children is 0, title is 8.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("children", "code", "id", "isPremium", "list", "parentId", "sort", "subtitle", "title")

    /**
     * The element type is ServerGroup itself, so each nested group goes through Moshi's
     * ServerGroup adapter, recursing one level per depth of nesting.
     */
    private val listOfServerGroupAdapter = moshi.adapter<List<ServerGroup>>(
        Types.newParameterizedType(List::class.java, ServerGroup::class.java), emptySet(), "children"
    )
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "code")
    /**
     * id is the only non-null String, so it gets an adapter separate from the nullable one.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isPremium")
    private val nullableListOfLongAdapter =
        moshi.adapter<List<Long>?>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "list")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "sort")

    /**
     * Volatile so a constructor cached by one thread is visible to others.
     */
    @Volatile private var constructorRef: Constructor<ServerGroup>? = null

    override fun toString() = "GeneratedJsonAdapter(ServerGroup)"

    override fun fromJson(reader: JsonReader): ServerGroup {
        // Each property found in the JSON clears its bit; set bits mean "use the default value".
        var mask = -1

        var children: List<ServerGroup>? = null
        var code: String? = null
        var id: String? = null
        var isPremium: Boolean? = null
        var list: List<Long>? = null
        var parentId: String? = null
        var sort: Int? = null
        var subtitle: String? = null
        var title: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here because children is non-null, while a missing key
                    // leaves bit 0 set and the declared default applies.
                    children = listOfServerGroupAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("children", "children", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // Same rule as children: a null id fails, an absent id takes its declared
                    // default.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    isPremium = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    list = nullableListOfLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    parentId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    sort = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Equality means all nine keys were read, and since children and id throw on null, both
        // are assigned and the casts hold. E.g. {"id":"a"} only clears bit 2, giving 0xFFFFFFFB,
        // so the other eight take defaults.
        if (mask == 0xFFFFFE00.toInt()) {
            return ServerGroup(children as List<ServerGroup>, code, id as String, isPremium, list, parentId, sort, subtitle, title)
        } else {
            // Some properties were absent: go through the synthetic constructor that fills in defaults.
            val localConstructor = constructorRef ?: ServerGroup::class.java
                .getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    List::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // mask fills the primitive Int parameter and null fills the marker; an absent list or
            // title takes its declared default rather than null.
            return localConstructor.newInstance(
                children, code, id, isPremium, list, parentId, sort, subtitle, title, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ServerGroup?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Writes all nine keys in option order; children recurses through the list adapter, so
        // deep trees nest the same way in the output.
        writer.beginObject()
        writer.name("children")
        listOfServerGroupAdapter.toJson(writer, value_.children)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("isPremium")
        nullableBooleanAdapter.toJson(writer, value_.isPremium)
        writer.name("list")
        nullableListOfLongAdapter.toJson(writer, value_.list)
        writer.name("parentId")
        nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("sort")
        nullableIntAdapter.toJson(writer, value_.sort)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
