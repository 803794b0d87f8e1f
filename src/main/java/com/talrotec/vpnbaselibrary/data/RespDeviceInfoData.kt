/*
 * Holds the device-info response as one Moshi-parsed Kotlin data class, with a default for every
 * field so that partial JSON still produces a full object.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses a parameter's default when its key is missing, but keeps an
 * explicit JSON null for nullable fields. isPremium and memberType are non-null, so a null there
 * makes parsing throw. tips, promotion and popup default to null rather than empty objects. Only
 * email and hasUnread are var and can be changed after parsing.
 */
@JsonClass(generateAdapter = true)
data class RespDeviceInfoData(
    val banner: BannerAdTypeModel? = BannerAdTypeModel(),
    var email: String? = "",
    val expireTime: Long? = 0L,
    val fixedRegion: String? = "",
    var hasUnread: Boolean? = false,
    val ipRegion: String? = "",
    val isAutoRenew: Boolean? = false,
    val isNetworkChangeReconnect: Boolean? = false,
    val isOpenUmp: Boolean? = false,
    val isPremium: Boolean = false,
    val isShowRenewPopup: Boolean? = false,
    val memberType: String = "",
    val mtuTest: List<String>? = listOf(),
    val mtuTestInterval: Int? = 0,
    val openEvent: List<String>? = listOf(),
    val registerRegion: String? = "",
    val remainingTime: Long? = 0L,
    val setting: Setting? = Setting(),
    val splash: OpenAdTypeModel? = OpenAdTypeModel(),
    val interstitial: InterstitialAdTypeModel? = InterstitialAdTypeModel(),
    val reward: RewardedAdTypeModel? = RewardedAdTypeModel(),
    val tips: Tips? = null,
    val umpPolicy: UmpPolicy? = UmpPolicy(),
    val update: Update? = Update(),
    val updateNodeListInterval: Int? = 0,
    val userId: String? = "",
    val whiteListRule: WhiteListRule? = WhiteListRule(),
    val registerTime: Long? = 0,
    val promotion: RespProductInfoData.PromotionModel? = null,
    val appSetting: AppSettingModel? = AppSettingModel(),
    val adSetting: AdSetting? = AdSetting(),
    val popup: PopupData?=null,
    val rateLimit:RateLimit?=RateLimit(),
)
