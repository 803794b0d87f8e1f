package com.talrotec.vpnbaselibrary.data

/** The API hosts a device-info setting may carry; the app reads none of its fields. */
class ApiHost
