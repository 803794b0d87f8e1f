/*
 * Converts the device-info reply between JSON and RespDeviceInfoData for Moshi. fromJson reads the
 * object once. selectName turns each key into its index in options, and that index picks both the
 * delegate adapter and the mask bit to clear; unknown keys are dropped. After the object ends, a
 * reply that has every key goes to the public constructor. Any other reply goes to the cached
 * synthetic constructor along with both masks, so absent properties take their declared defaults.
 * toJson writes all 33 keys back in the same order through the same delegates.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for RespDeviceInfoData, in the generated style of the adapters beside it. Every
 * property has a default, so absent keys keep it; isPremium and memberType reject an explicit null.
 * 33 properties need two mask words: bit i of mask0 for property i < 32, bit 0 of mask1 for the
 * 33rd (rateLimit).
 */
class RespDeviceInfoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RespDeviceInfoData>() {
    /**
     * The order matters: selectName returns a key's position in this list, and each fromJson
     * branch number and mask bit follows that position. Adding or moving a key therefore means
     * renumbering its branch, its bit and its place in the constructor arguments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "banner", "email", "expireTime", "fixedRegion", "hasUnread", "ipRegion", "isAutoRenew",
            "isNetworkChangeReconnect", "isOpenUmp", "isPremium", "isShowRenewPopup", "memberType",
            "mtuTest", "mtuTestInterval", "openEvent", "registerRegion", "remainingTime",
            "setting", "splash", "interstitial", "reward", "tips", "umpPolicy", "update",
            "updateNodeListInterval", "userId", "whiteListRule", "registerTime", "promotion",
            "appSetting", "adSetting", "popup", "rateLimit")

    /**
     * Delegates come from the shared Moshi instance. The third argument names a property only so
     * that lookup errors can mention it. Nullable delegates pass an explicit JSON null through as
     * null.
     */
    private val nullableBannerAdTypeModelAdapter: JsonAdapter<BannerAdTypeModel?> =
        moshi.adapter(BannerAdTypeModel::class.java, emptySet(), "banner")

    /**
     * This one String delegate serves email, fixedRegion, ipRegion, registerRegion and userId; its
     * name argument refers only to the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * The boxed Long type keeps absent or null values representable. The delegate is shared by
     * expireTime, remainingTime and registerTime.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "expireTime")

    /**
     * Shared by hasUnread, isAutoRenew, isNetworkChangeReconnect, isOpenUmp and isShowRenewPopup.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasUnread")

    /**
     * A primitive Boolean lookup, used only for isPremium, which is non-null in the data class.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isPremium")

    /**
     * The non-null String delegate, used only for memberType.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "memberType")

    /**
     * A parameterized List<String> type, shared by mtuTest and openEvent.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "mtuTest")

    /**
     * Shared by mtuTestInterval and updateNodeListInterval.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "mtuTestInterval")

    private val nullableSettingAdapter: JsonAdapter<Setting?> =
        moshi.adapter(Setting::class.java, emptySet(), "setting")

    private val nullableOpenAdTypeModelAdapter: JsonAdapter<OpenAdTypeModel?> =
        moshi.adapter(OpenAdTypeModel::class.java, emptySet(), "splash")

    private val nullableInterstitialAdTypeModelAdapter: JsonAdapter<InterstitialAdTypeModel?> =
        moshi.adapter(InterstitialAdTypeModel::class.java, emptySet(), "interstitial")

    private val nullableRewardedAdTypeModelAdapter: JsonAdapter<RewardedAdTypeModel?> =
        moshi.adapter(RewardedAdTypeModel::class.java, emptySet(), "reward")

    private val nullableTipsAdapter: JsonAdapter<Tips?> =
        moshi.adapter(Tips::class.java, emptySet(), "tips")

    private val nullableUmpPolicyAdapter: JsonAdapter<UmpPolicy?> =
        moshi.adapter(UmpPolicy::class.java, emptySet(), "umpPolicy")

    private val nullableUpdateAdapter: JsonAdapter<Update?> =
        moshi.adapter(Update::class.java, emptySet(), "update")

    private val nullableWhiteListRuleAdapter: JsonAdapter<WhiteListRule?> =
        moshi.adapter(WhiteListRule::class.java, emptySet(), "whiteListRule")

    private val nullablePromotionModelAdapter: JsonAdapter<RespProductInfoData.PromotionModel?> =
        moshi.adapter(RespProductInfoData.PromotionModel::class.java, emptySet(), "promotion")

    private val nullableAppSettingModelAdapter: JsonAdapter<AppSettingModel?> =
        moshi.adapter(AppSettingModel::class.java, emptySet(), "appSetting")

    private val nullableAdSettingAdapter: JsonAdapter<AdSetting?> =
        moshi.adapter(AdSetting::class.java, emptySet(), "adSetting")

    private val nullablePopupDataAdapter: JsonAdapter<PopupData?> =
        moshi.adapter(PopupData::class.java, emptySet(), "popup")

    /**
     * rateLimit is the 33rd key, so it is the only property tracked in mask1.
     */
    private val nullableRateLimitAdapter: JsonAdapter<RateLimit?> =
        moshi.adapter(RateLimit::class.java, emptySet(), "rateLimit")

    @Volatile
    private var constructorRef: Constructor<RespDeviceInfoData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RespDeviceInfoData)"

    /**
     * Each property starts as a local. A key that is present overwrites its local and clears its
     * bit. If a key appears twice, the later value wins and the bit simply stays cleared.
     */
    override fun fromJson(reader: JsonReader): RespDeviceInfoData {
        var banner: BannerAdTypeModel? = null
        var email: String? = null
        var expireTime: Long? = null
        var fixedRegion: String? = null
        var hasUnread: Boolean? = null
        var ipRegion: String? = null
        var isAutoRenew: Boolean? = null
        var isNetworkChangeReconnect: Boolean? = null
        var isOpenUmp: Boolean? = null
        // This starts as false rather than null. The synthetic constructor takes isPremium as a
        // primitive boolean, and reflection cannot pass null into a primitive parameter. When the
        // key is absent, bit 9 stays set, so this false is ignored and the declared default
        // applies.
        var isPremium: Boolean? = false
        var isShowRenewPopup: Boolean? = null
        var memberType: String? = null
        var mtuTest: List<String>? = null
        var mtuTestInterval: Int? = null
        var openEvent: List<String>? = null
        var registerRegion: String? = null
        var remainingTime: Long? = null
        var setting: Setting? = null
        var splash: OpenAdTypeModel? = null
        var interstitial: InterstitialAdTypeModel? = null
        var reward: RewardedAdTypeModel? = null
        var tips: Tips? = null
        var umpPolicy: UmpPolicy? = null
        var update: Update? = null
        var updateNodeListInterval: Int? = null
        var userId: String? = null
        var whiteListRule: WhiteListRule? = null
        var registerTime: Long? = null
        var promotion: RespProductInfoData.PromotionModel? = null
        var appSetting: AppSettingModel? = null
        var adSetting: AdSetting? = null
        var popup: PopupData? = null
        var rateLimit: RateLimit? = null
        // Every bit starts set, which means every property is absent. Branch i clears bit i, or 1
        // shl i; for example, expireTime in branch 2 clears 0x4.
        var mask0 = -1
        // Only bit 0 of mask1 is ever cleared, so its other 31 bits stay set throughout.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it with its value.
                    reader.skipName()
                    // skipValue skips a nested object or array as a whole, so unknown structured
                    // values do not unbalance the reader.
                    reader.skipValue()
                }
                0 -> {
                    banner = nullableBannerAdTypeModelAdapter.fromJson(reader)
                    // A nullable branch clears its bit even when the value is JSON null, so an
                    // explicit null replaces the declared default instead of falling back to it.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    expireTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    fixedRegion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    hasUnread = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    ipRegion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    isAutoRenew = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isNetworkChangeReconnect = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isOpenUmp = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // An explicit null stops parsing here with a JsonDataException naming
                    // isPremium, whereas an absent key just leaves bit 9 set so the default is
                    // used.
                    isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium", "isPremium", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    isShowRenewPopup = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // This works like isPremium: an explicit null throws, and an absent key leaves
                    // bit 11 set and memberType null, which the synthetic constructor replaces
                    // with its default.
                    memberType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberType", "memberType", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // An explicit null here gives a null mtuTest, not the default, because the bit
                    // is still cleared.
                    mtuTest = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    mtuTestInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    openEvent = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    registerRegion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    remainingTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    setting = nullableSettingAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    splash = nullableOpenAdTypeModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    interstitial = nullableInterstitialAdTypeModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    reward = nullableRewardedAdTypeModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    tips = nullableTipsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    umpPolicy = nullableUmpPolicyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    update = nullableUpdateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    updateNodeListInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    whiteListRule = nullableWhiteListRuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    registerTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    promotion = nullablePromotionModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    appSetting = nullableAppSettingModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    adSetting = nullableAdSettingAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    popup = nullablePopupDataAdapter.fromJson(reader)
                    // This clears bit 31. The mask 0x80000000.inv() is written as 0x7fffffff
                    // because 0x80000000 on its own would be a Long literal in Kotlin.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    rateLimit = nullableRateLimitAdapter.fromJson(reader)
                    // The 33rd property uses bit 0 of the second word, so a present rateLimit
                    // turns mask1 into -2.
                    mask1 = mask1 and 0x1.inv()
                }
            }
        }
        // The full-object check compares mask0 with 0, meaning all 32 bits were cleared, and mask1
        // with 0xfffffffe.toInt(), which is -2.
        reader.endObject()
        // Every key present: all 32 bits of mask0 and bit 0 of mask1 are cleared.
        if (mask0 == 0 && mask1 == 0xfffffffe.toInt()) {
            // Both !! assertions hold on this path. isPremium never becomes null, since it starts
            // as false and its branch throws on null. memberType becomes non-null here because bit
            // 11 is cleared only by the branch that rejects null.
            return RespDeviceInfoData(
                banner = banner,
                email = email,
                expireTime = expireTime,
                fixedRegion = fixedRegion,
                hasUnread = hasUnread,
                ipRegion = ipRegion,
                isAutoRenew = isAutoRenew,
                isNetworkChangeReconnect = isNetworkChangeReconnect,
                isOpenUmp = isOpenUmp,
                isPremium = isPremium!!,
                isShowRenewPopup = isShowRenewPopup,
                memberType = memberType!!,
                mtuTest = mtuTest,
                mtuTestInterval = mtuTestInterval,
                openEvent = openEvent,
                registerRegion = registerRegion,
                remainingTime = remainingTime,
                setting = setting,
                splash = splash,
                interstitial = interstitial,
                reward = reward,
                tips = tips,
                umpPolicy = umpPolicy,
                update = update,
                updateNodeListInterval = updateNodeListInterval,
                userId = userId,
                whiteListRule = whiteListRule,
                registerTime = registerTime,
                promotion = promotion,
                appSetting = appSetting,
                adSetting = adSetting,
                popup = popup,
                rateLimit = rateLimit,
            )
        }
        // Set bits make the synthetic constructor use those properties' declared defaults.
        val localConstructor: Constructor<RespDeviceInfoData> = this.constructorRef
            ?: RespDeviceInfoData::class.java.getDeclaredConstructor(
                BannerAdTypeModel::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                String::class.java,
                List::class.java,
                Int::class.javaObjectType,
                List::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Setting::class.java,
                OpenAdTypeModel::class.java,
                InterstitialAdTypeModel::class.java,
                RewardedAdTypeModel::class.java,
                Tips::class.java,
                UmpPolicy::class.java,
                Update::class.java,
                Int::class.javaObjectType,
                String::class.java,
                WhiteListRule::class.java,
                Long::class.javaObjectType,
                RespProductInfoData.PromotionModel::class.java,
                AppSettingModel::class.java,
                AdSetting::class.java,
                PopupData::class.java,
                RateLimit::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: for {"isPremium":true,"rateLimit":{}}, mask0 is -1 and 0x200.inv(), which is
        // 0xFFFFFDFF, and mask1 is -2. The constructor therefore takes isPremium and rateLimit
        // from these arguments and uses the declared default for the other 31 properties. The
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            banner,
            email,
            expireTime,
            fixedRegion,
            hasUnread,
            ipRegion,
            isAutoRenew,
            isNetworkChangeReconnect,
            isOpenUmp,
            isPremium,
            isShowRenewPopup,
            memberType,
            mtuTest,
            mtuTestInterval,
            openEvent,
            registerRegion,
            remainingTime,
            setting,
            splash,
            interstitial,
            reward,
            tips,
            umpPolicy,
            update,
            updateNodeListInterval,
            userId,
            whiteListRule,
            registerTime,
            promotion,
            appSetting,
            adSetting,
            popup,
            rateLimit,
            mask0,
            mask1,
            null
        )
    }

    /**
     * A null root value is refused; callers writing a nullable value need the nullSafe wrapper.
     * Keys are written in the same order that fromJson's options list them.
     */
    override fun toJson(writer: JsonWriter, value_: RespDeviceInfoData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go through their nullable delegates too. Whether their names reach the
        // output depends on the writer's serializeNulls setting, because Moshi drops a name whose
        // value is null unless that setting is on.
        writer.beginObject()
        writer.name("banner")
        nullableBannerAdTypeModelAdapter.toJson(writer, value_.banner)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("expireTime")
        nullableLongAdapter.toJson(writer, value_.expireTime)
        writer.name("fixedRegion")
        nullableStringAdapter.toJson(writer, value_.fixedRegion)
        writer.name("hasUnread")
        nullableBooleanAdapter.toJson(writer, value_.hasUnread)
        writer.name("ipRegion")
        nullableStringAdapter.toJson(writer, value_.ipRegion)
        writer.name("isAutoRenew")
        nullableBooleanAdapter.toJson(writer, value_.isAutoRenew)
        writer.name("isNetworkChangeReconnect")
        nullableBooleanAdapter.toJson(writer, value_.isNetworkChangeReconnect)
        writer.name("isOpenUmp")
        nullableBooleanAdapter.toJson(writer, value_.isOpenUmp)
        writer.name("isPremium")
        // isPremium and memberType are non-null in the data class, so their non-null delegates
        // always write a value here.
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.name("isShowRenewPopup")
        nullableBooleanAdapter.toJson(writer, value_.isShowRenewPopup)
        writer.name("memberType")
        stringAdapter.toJson(writer, value_.memberType)
        writer.name("mtuTest")
        nullableListOfStringAdapter.toJson(writer, value_.mtuTest)
        writer.name("mtuTestInterval")
        nullableIntAdapter.toJson(writer, value_.mtuTestInterval)
        writer.name("openEvent")
        nullableListOfStringAdapter.toJson(writer, value_.openEvent)
        writer.name("registerRegion")
        nullableStringAdapter.toJson(writer, value_.registerRegion)
        writer.name("remainingTime")
        nullableLongAdapter.toJson(writer, value_.remainingTime)
        writer.name("setting")
        nullableSettingAdapter.toJson(writer, value_.setting)
        writer.name("splash")
        nullableOpenAdTypeModelAdapter.toJson(writer, value_.splash)
        writer.name("interstitial")
        nullableInterstitialAdTypeModelAdapter.toJson(writer, value_.interstitial)
        writer.name("reward")
        nullableRewardedAdTypeModelAdapter.toJson(writer, value_.reward)
        writer.name("tips")
        nullableTipsAdapter.toJson(writer, value_.tips)
        writer.name("umpPolicy")
        nullableUmpPolicyAdapter.toJson(writer, value_.umpPolicy)
        writer.name("update")
        nullableUpdateAdapter.toJson(writer, value_.update)
        writer.name("updateNodeListInterval")
        nullableIntAdapter.toJson(writer, value_.updateNodeListInterval)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("whiteListRule")
        nullableWhiteListRuleAdapter.toJson(writer, value_.whiteListRule)
        writer.name("registerTime")
        nullableLongAdapter.toJson(writer, value_.registerTime)
        writer.name("promotion")
        nullablePromotionModelAdapter.toJson(writer, value_.promotion)
        writer.name("appSetting")
        nullableAppSettingModelAdapter.toJson(writer, value_.appSetting)
        writer.name("adSetting")
        nullableAdSettingAdapter.toJson(writer, value_.adSetting)
        writer.name("popup")
        nullablePopupDataAdapter.toJson(writer, value_.popup)
        writer.name("rateLimit")
        nullableRateLimitAdapter.toJson(writer, value_.rateLimit)
        // The output has the same key set that fromJson recognises, so reading it back clears
        // every mask bit and takes the direct constructor path.
        writer.endObject()
    }
}
