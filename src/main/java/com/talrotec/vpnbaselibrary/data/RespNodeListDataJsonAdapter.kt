/*
 * Reads and writes RespNodeListData as a JSON object with eight named properties, handing each
 * value to an adapter taken from the Moshi instance at construction. fromJson gathers values into
 * locals and clears one bit per property read in a mask. If all eight were present it calls the
 * primary constructor; otherwise it passes the mask to the defaults constructor, which is looked
 * up once by reflection and cached. toJson writes the properties back in the same fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class RespNodeListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RespNodeListData>() {
  /**
   * The index of each name here is both what selectName returns and the bit cleared in mask0, so
   * this order must match the branches in fromJson and the constructor parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("autoGroup", "excludeEea",
      "lastUpdateTime", "limitedSpeedGroup", "list", "noChange", "nodeList", "quickAccessGroup")

  private val serverGroupAdapter: JsonAdapter<ServerGroup> = moshi.adapter(ServerGroup::class.java,
      emptySet(), "autoGroup")

  /**
   * excludeEea and noChange share this adapter; javaObjectType asks for boxed Boolean so a JSON
   * null can come back as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "excludeEea")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastUpdateTime")

  private val listOfNullableServerGroupAdapter: JsonAdapter<List<ServerGroup?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServerGroup::class.java),
      emptySet(), "limitedSpeedGroup")

  private val listOfGroupListAdapter: JsonAdapter<List<GroupList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupList::class.java), emptySet(),
      "list")

  private val nullableListOfNullableNodeAdapter: JsonAdapter<List<Node?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Node::class.java), emptySet(),
      "nodeList")

  private val nullableListOfNullableAnyAdapter: JsonAdapter<List<Any?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
      "quickAccessGroup")

  @Volatile
  private var constructorRef: Constructor<RespNodeListData>? = null

  public override fun toString(): String =
      buildString(38) { append("GeneratedJsonAdapter(RespNodeListData)") }

  public override fun fromJson(reader: JsonReader): RespNodeListData {
    // Null here means not yet seen, so after the loop a null in autoGroup, limitedSpeedGroup or
    // list can only mean the key was absent.
    var autoGroup: ServerGroup? = null
    var excludeEea: Boolean? = null
    var lastUpdateTime: String? = null
    var limitedSpeedGroup: List<ServerGroup?>? = null
    var list: List<GroupList>? = null
    var noChange: Boolean? = null
    var nodeList: List<Node?>? = null
    var quickAccessGroup: List<Any?>? = null
    // Bit n is cleared once the property at index n has been read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for autoGroup raises a JsonDataException instead of using the default;
          // limitedSpeedGroup and list behave the same way.
          autoGroup = serverGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoGroup",
              "autoGroup", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // An explicit JSON null is kept and still clears the bit, so the result holds null
          // rather than the false default.
          excludeEea = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          lastUpdateTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          limitedSpeedGroup = listOfNullableServerGroupAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("limitedSpeedGroup", "limitedSpeedGroup", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          list = listOfGroupListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          noChange = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          nodeList = nullableListOfNullableNodeAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          quickAccessGroup = nullableListOfNullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be skipped too, or the next selectName would land on it instead of on
          // a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all eight keys clears bits 0x01 through 0x80, turning -1 (0xFFFFFFFF) into
    // 0xFFFFFF00, which is -256. The casts below hold because the three non-null branches throw on
    // null.
    if (mask0 == -256) {
      // Every property with a default was read, so the constructor can be called directly
      return RespNodeListData(
          autoGroup = autoGroup as ServerGroup,
          excludeEea = excludeEea,
          lastUpdateTime = lastUpdateTime,
          limitedSpeedGroup = limitedSpeedGroup as List<ServerGroup?>,
          list = list as List<GroupList>,
          noChange = noChange,
          nodeList = nodeList,
          quickAccessGroup = quickAccessGroup
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing properties
    val localConstructor: Constructor<RespNodeListData> = this.constructorRef ?:
        RespNodeListData::class.java.getDeclaredConstructor(ServerGroup::class.java,
        Boolean::class.javaObjectType, String::class.java, List::class.java, List::class.java,
        Boolean::class.javaObjectType, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments are the eight properties, then mask0, whose set bits tell the constructor
    // which defaults to apply, then a null marker. For example, if only nodeList and
    // quickAccessGroup are missing, mask0 is -256 | 0x40 | 0x80 = -64, so both get listOf().
    return localConstructor.newInstance(
        autoGroup,
        excludeEea,
        lastUpdateTime,
        limitedSpeedGroup,
        list,
        noChange,
        nodeList,
        quickAccessGroup,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RespNodeListData?) {
    if (value_ == null) {
      // A null value is rejected rather than written as JSON null; wrapping the adapter with
      // nullSafe() covers that case.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight names are written on every call, including the nullable ones that hold null.
    writer.beginObject()
    writer.name("autoGroup")
    serverGroupAdapter.toJson(writer, value_.autoGroup)
    writer.name("excludeEea")
    nullableBooleanAdapter.toJson(writer, value_.excludeEea)
    writer.name("lastUpdateTime")
    nullableStringAdapter.toJson(writer, value_.lastUpdateTime)
    writer.name("limitedSpeedGroup")
    listOfNullableServerGroupAdapter.toJson(writer, value_.limitedSpeedGroup)
    writer.name("list")
    listOfGroupListAdapter.toJson(writer, value_.list)
    writer.name("noChange")
    nullableBooleanAdapter.toJson(writer, value_.noChange)
    writer.name("nodeList")
    nullableListOfNullableNodeAdapter.toJson(writer, value_.nodeList)
    writer.name("quickAccessGroup")
    nullableListOfNullableAnyAdapter.toJson(writer, value_.quickAccessGroup)
    writer.endObject()
  }
}
