/*
 * Pairs a node id with its ping time, score and URL, and is Serializable.
 */
package com.talrotec.vpnbaselibrary.data

import java.io.Serializable

data class RespPingData (val nodeId:Long,val score: Double,val ping:Long,val url:String):Serializable
