package app.nodelist

import callback.AdEventCallback
import decoder.DecoderFactory
import app.device.UserSession
import app.device.VpnConfigStore
import io.appmetrica.analytics.impl.kp
import java.util.concurrent.locks.ReentrantLock
import media.MediaFormat
import media.MimeTypeHelper
import metadata.BinaryClass
import support.Marker
import sync.Lockable
import app.timer.RemainTimeManager

/**
 * Which methods are valid depends on what target is. onRewardResult needs a NodeListFragment, and
 * lock and unlock need a ReentrantLock.
 */
class NodeListWrapper(val target: Any) : AdEventCallback, Lockable, DecoderFactory {

    constructor(kotlinJvmBinaryClass: BinaryClass) : this(kotlinJvmBinaryClass as Any)

    constructor(lock: ReentrantLock) : this(lock as Any)

    /**
     * With the no-argument constructor, target is a Marker, so lock, unlock and onRewardResult
     * would fail their casts.
     */
    constructor() : this(Marker(19))

    /**
     * 返回图片格式的支持级别
     */
    fun getFormatSupport(format: MediaFormat): Int {
        val sampleMimeType = format.sampleMimeType
        // A null or non-image MIME type falls through to the call with 0 as its first argument.
        if (sampleMimeType != null && MimeTypeHelper.isImage(sampleMimeType)) {
            return when (format.sampleMimeType) {
                "image/avif" -> if (androidx.media3.common.util.a0_2.a >= 34) {
                    androidx.media3.exoplayer.f_2.d(4, 0, 0, 0)
                } else {
                    androidx.media3.exoplayer.f_2.d(1, 0, 0, 0)
                }

                "image/heic",
                "image/heif"
                -> if (androidx.media3.common.util.a0_2.a >= 26) {
                    androidx.media3.exoplayer.f_2.d(4, 0, 0, 0)
                } else {
                    androidx.media3.exoplayer.f_2.d(1, 0, 0, 0)
                }

                "image/jpeg",
                "image/webp",
                "image/bmp",
                "image/png"
                -> androidx.media3.exoplayer.f_2.d(4, 0, 0, 0)

                else -> androidx.media3.exoplayer.f_2.d(1, 0, 0, 0)
            }
        }
        return androidx.media3.exoplayer.f_2.d(0, 0, 0, 0)
    }

    /**
     * 开启奖励时增加剩余时长并提示
     */
    override fun onRewardResult() {
            val fragment = target as NodeListFragment
            val deviceInfo = VpnConfigStore.deviceInfo
                    // A missing device info or ad setting counts as 0. Only exactly 1 grants the
                    // reward.
                    val openReward = deviceInfo?.adSetting?.openReward ?: 0
                    if (openReward == 1) {
                        val interval = VpnConfigStore.interstitialAdInterval
                        // 增加
                        RemainTimeManager.addRemainTime(interval)
                        // 弹窗
                        UserSession.toastState.postValue(true)
                        // If the binding is already gone, nothing is posted.
                        fragment.binding?.tabLayout?.postDelayed(kp(fragment, 8), 100L)
                    }
    }

    override fun lock() {
        (target as ReentrantLock).lock()
    }

    override fun onClosed() {

    }

    override fun unlock() {
        (target as ReentrantLock).unlock()
    }

}
