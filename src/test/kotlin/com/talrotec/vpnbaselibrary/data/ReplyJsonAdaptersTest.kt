/*
 * JVM unit tests, without Robolectric, that read fixed device-info and node-list replies through
 * the app's Moshi instance. They check the read fields, the defaults kept for absent keys and the
 * round trip through toJson and back. They also check that a JsonDataException is raised where a
 * non-nullable property meets null. Each rejection test derives its JSON from the valid reply by
 * one string replacement, so only the targeted key differs.
 */
package com.talrotec.vpnbaselibrary.data

import app.json.GsonHolder
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The device-info and node-list replies through their JSON adapters, as the app's Moshi reads them. */
class ReplyJsonAdaptersTest {
    // The app's Moshi: generated-style adapters are found by name, other Kotlin classes by reflection.
    private val moshi = GsonHolder.moshi()

    /**
     * unknownKey has no matching property and must be skipped, and scopeProduct holds a null
     * element; fixedRegion and interstitial are absent, so their defaults are checked.
     */
    private val deviceInfoReply = """{"code":200,"msg":"ok","data":{"email":"a@b.c","isPremium":false,
        "memberType":"trial","expireTime":1900000000,"remainingTime":3600,"userId":"u-1","unknownKey":[1,2],
        "setting":{"canRegister":true,"tkf":false},"whiteListRule":{"enable":true,"minScore":55.5},
        "update":{"needUpdate":true,"showUpdateInterval":86400,"url":"http://127.0.0.1/app"},
        "splash":{"policyV2":16,"unitId":"open-1"},"adSetting":{"openReward":1,"minInterval":600},
        "promotion":{"id":7,"giftDuration":1,"giftDurationType":2,"scopeProduct":["m1",null]},
        "tips":{"content":[{"text":"Hello","clickAction":1,"urlNew":"http://127.0.0.1/t"}]},
        "rateLimit":{"hyUpload":5,"hyDownload":10}}}"""

    /**
     * Node ids appear both in the groups' list arrays and as nodeList entries; node 3 has a child
     * node 4, and lastUpdateTime is absent.
     */
    private val nodeListReply = """{"code":200,"msg":"ok","data":{
        "autoGroup":{"id":"auto","title":"Auto","list":[1,2],"children":[]},
        "limitedSpeedGroup":[{"id":"free","list":[2],"children":[]}],
        "list":[{"title":"Europe","groupList":[{"id":"de","code":"DE","isPremium":true,"list":[3],
            "children":[{"id":"de-ber","parentId":"de","title":"Berlin","list":[3],"children":[]}]}]}],
        "nodeList":[{"id":1,"type":2,"ip":"127.0.0.1","port":18001,"scramble":"x"},
            {"id":3,"type":1,"ip":"127.0.0.1","port":18003,"children":[{"id":4,"ip":"127.0.0.1","port":18004}]}]}}"""

    /**
     * Relies on the adapter's toString naming the generated adapter class, which tells a generated
     * adapter apart from a reflective one.
     */
    private fun assertGeneratedAdapter(type: Class<*>, name: String) =
        assertTrue(moshi.adapter(type).toString().contains("GeneratedJsonAdapter($name)"))

    @Test
    fun deviceInfoReplyReadsEveryPartAndWritesBackTheSame() {
        assertGeneratedAdapter(RespDeviceInfoData::class.java, "RespDeviceInfoData")
        assertGeneratedAdapter(RespProductInfoData.PromotionModel::class.java, "PromotionModel")
        val adapter = moshi.adapter(ResponseDeviceInfo::class.java)
        val reply = adapter.fromJson(deviceInfoReply)!!
        val info = reply.data!!
        assertEquals(200, reply.code)
        assertEquals("trial", info.memberType)
        assertEquals(1900000000L, info.expireTime)
        assertEquals(true, info.setting?.canRegister)
        // A delta of 0.0 requires an exact double, which holds for 55.5 since it is exactly
        // representable in binary.
        assertEquals(55.5, info.whiteListRule!!.minScore, 0.0)
        assertEquals(86400L, info.update?.showUpdateInterval)
        assertEquals(16, info.splash?.policyV2)
        assertEquals(600, info.adSetting?.minInterval)
        // The list keeps its null element, so its element type must accept null.
        assertEquals(listOf("m1", null), info.promotion?.scopeProduct)
        assertEquals("http://127.0.0.1/t", info.tips?.content?.first()?.urlNew)
        assertEquals(10, info.rateLimit?.hyDownload)
        // absent keys keep the declared defaults; an explicit null stays null
        assertEquals("", info.fixedRegion)
        assertEquals(InterstitialAdTypeModel(), info.interstitial)
        assertNull(info.popup)
        // Writing the reply back to JSON and reading it again must give an object equal to the
        // first read.
        assertEquals(reply, adapter.fromJson(adapter.toJson(reply)))
    }

    @Test
    fun deviceInfoRejectsNullWhereTheTypeIsNotNullable() {
        val adapter = moshi.adapter(ResponseDeviceInfo::class.java)
        for (key in listOf("isPremium", "memberType")) {
            // The regex replaces the key's value up to the next comma, so "memberType":"trial"
            // becomes "memberType":null.
            val json = deviceInfoReply.replace(Regex("\"$key\":[^,]+"), "\"$key\":null")
            val e = assertThrows(JsonDataException::class.java) { adapter.fromJson(json) }
            // The exception message must name the offending key.
            assertTrue(e.message, e.message!!.contains(key))
        }
        // Null for the whole list, unlike a null element inside it, must be refused.
        val noScope = deviceInfoReply.replace("\"scopeProduct\":[\"m1\",null]", "\"scopeProduct\":null")
        assertThrows(JsonDataException::class.java) { adapter.fromJson(noScope) }
    }

    @Test
    fun nodeListReplyReadsGroupsAndNodesAndWritesBackTheSame() {
        assertGeneratedAdapter(RespNodeListData::class.java, "RespNodeListData")
        val adapter = moshi.adapter(ResponseNodeList::class.java)
        val reply = adapter.fromJson(nodeListReply)!!
        val data = reply.data!!
        // getNodeIdList must give the group's list as Long ids, 1 and 2 here.
        assertEquals(listOf(1L, 2L), data.autoGroup.getNodeIdList())
        assertEquals("free", data.limitedSpeedGroup.single()?.id)
        val germany = data.list.single().groupList.single()
        assertEquals("Berlin", germany.children.single().title)
        assertEquals(true, germany.isPremium)
        val nodes = data.nodeList!!
        assertEquals(18001, nodes[0]?.port)
        assertEquals(2, nodes[0]?.type)
        assertEquals(4L, nodes[1]?.children?.single()?.id)
        // lastUpdateTime is absent from the reply, so it keeps its declared default.
        assertEquals("", data.lastUpdateTime)
        assertEquals(reply, adapter.fromJson(adapter.toJson(reply)))
    }

    @Test
    fun nodeListRejectsNullGroups() {
        val adapter = moshi.adapter(ResponseNodeList::class.java)
        // [^}]* stops at the first closing brace, which ends autoGroup only because its children
        // array is empty and holds no object.
        val noAuto = nodeListReply.replace(Regex("\"autoGroup\":\\{[^}]*\\}"), "\"autoGroup\":null")
        val e = assertThrows(JsonDataException::class.java) { adapter.fromJson(noAuto) }
        assertTrue(e.message, e.message!!.contains("autoGroup"))
        // This exact text occurs only in the limitedSpeedGroup entry, so only that group's
        // children become null.
        val noChildren = nodeListReply.replace("\"list\":[2],\"children\":[]", "\"list\":[2],\"children\":null")
        assertThrows(JsonDataException::class.java) { adapter.fromJson(noChildren) }
    }
}
