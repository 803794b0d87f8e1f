/*
 * Converts GroupList to and from a JSON object with the keys groupList and title. It passes the
 * list to a Moshi adapter for List<ServerGroup> and the title to a String adapter, and builds both
 * adapters once in the constructor.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GroupListJsonAdapter(moshi: Moshi) : JsonAdapter<GroupList>() {
    /**
     * The index order here is what selectName returns, so it must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupList", "title")
    private val listOfNullableServerGroupAdapter: JsonAdapter<List<ServerGroup>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ServerGroup::class.java), emptySet(), "groupList")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String {
        return "GeneratedJsonAdapter(GroupList)"
    }

    override fun fromJson(reader: JsonReader): GroupList {
        // These start from the same defaults as GroupList, so a missing key leaves an empty list
        // or an empty title.
        var groupList: List<ServerGroup> = emptyList()
        var title: String? = ""
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null list is rejected with a JsonDataException, while a null title
                // is kept as null.
                0 -> groupList = listOfNullableServerGroupAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("groupList", "groupList", reader)

                1 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GroupList(groupList, title)
    }

    override fun toJson(writer: JsonWriter, value: GroupList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupList")
        listOfNullableServerGroupAdapter.toJson(writer, value.groupList)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
