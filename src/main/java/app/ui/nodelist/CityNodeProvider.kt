/*
 * Binds one city row of the node list. The first part shows ping state: a spinning progress icon
 * while loading, then either a timeout label or a delay text with a signal icon coloured by score.
 * The second part shapes and fills the card: corner rounding and top margin, the selected state,
 * the flag, the subtitle, the history tag and a top spacer. The selected group and the stored node
 * list both come from VpnConfigStore. createBackground supplies the card drawable and
 * applySignalStyle the colour and icon for each score band.
 */
package app.ui.nodelist

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLConstraintLayout
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCity
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.blankj.utilcode.util.SizeUtils
import app.device.VpnConfigStore

class CityNodeProvider : BaseNodeProvider() {

    /**
     * Must equal the type NodeListAdapter.getItemType returns for ItemNodeCity, or these rows are
     * never routed here.
     */
    private val viewType = 13
    private val layoutResId = R.layout.item_node_list_city

    override val itemViewType get() = viewType

    override val layoutId get() = layoutResId

    override fun convert(
        helper: BaseViewHolder,
        item: BaseNode
    ) {
        // The adapter maps only ItemNodeCity to type 13, so items reaching here are that class;
        // any other class would throw ClassCastException.
        val entity = item as ItemNodeCity

        // 设置进度圈
        val pingLoadingView = helper.getView<ImageView>(R.id.iv_progress)
        // When itemServerStatus is null this whole block is skipped, and the recycled views keep
        // whatever ping state they last showed.
        entity.itemServerStatus?.let {
            if (it.isPingLoading) {
                pingLoadingView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
            } else {
                pingLoadingView?.clearAnimation()
            }

            // While loading, only the spinner is shown; the collection icon and every ping widget
            // are GONE.
            helper.setGone(R.id.iv_progress, !it.isPingLoading)
            helper.setGone(R.id.iv_collection, it.isPingLoading)
            helper.setGone(R.id.tv_ping_timeout, it.isPingLoading)
            helper.setGone(R.id.tv_ping_delay, it.isPingLoading)
            helper.setGone(R.id.iv_signal, it.isPingLoading)
            // noPing hides all ping widgets. Otherwise setVisible overrides the GONE set above
            // with VISIBLE or INVISIBLE, which keeps layout space. Example: not loading and timed
            // out gives a visible timeout label, with the delay and signal INVISIBLE.
            if (it.noPing) {
                helper.setGone(R.id.tv_ping_timeout, true)
                helper.setGone(R.id.tv_ping_delay, true)
                helper.setGone(R.id.iv_signal, true)
            } else {
                helper.setVisible(R.id.tv_ping_timeout, !it.isPingLoading && it.isTimeout)
                helper.setVisible(R.id.tv_ping_delay, !it.isPingLoading && !it.isTimeout)
                helper.setVisible(R.id.iv_signal, !it.isPingLoading && !it.isTimeout)
            }
            val pingDelayView = helper.getView<TextView>(R.id.tv_ping_delay)
            // The text is set even when it is hidden, e.g. pingValue 120 gives "120ms".
            pingDelayView.text = "${it.pingValue}ms"
            val ssids = it.pingScore
            // The ranges are closed and the first match wins, so a boundary score falls in the
            // lower band: 1.0 gives signal 1 and 3.0 gives signal 3. Scores below 0, above 4 or
            // NaN all reach else, which gives the green signal 5.
            when {
                ssids in 0.0..1.0 -> {
                    applySignalStyle(
                        helper,
                        colorRes = R.color.color_F14949,
                        signalDrawableResId = R.drawable.ic_signal_1
                    )
                }

                ssids in 1.0..2.0 -> {
                    applySignalStyle(
                        helper,
                        colorRes = R.color.color_FF881B,
                        signalDrawableResId = R.drawable.ic_signal_2
                    )
                }

                ssids in 2.0..3.0 -> {
                    applySignalStyle(
                        helper,
                        colorRes = R.color.color_FF881B,
                        signalDrawableResId = R.drawable.ic_signal_3
                    )
                }

                ssids in 3.0..4.0 -> {
                    applySignalStyle(
                        helper,
                        colorRes = R.color.color_00AD83,
                        signalDrawableResId = R.drawable.ic_signal_4
                    )
                }

                else -> {
                    applySignalStyle(
                        helper,
                        colorRes = R.color.color_00AD83,
                        signalDrawableResId = R.drawable.ic_signal_5
                    )
                }
            }

        }

        entity.data?.let { city ->
            // 容器配置
            val containerBg = helper.getView<BLConstraintLayout>(R.id.container_bg)
            // New params on every bind reset topMargin to 0, so a margin from an earlier bind of
            // this recycled view does not carry over.
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val radius = SizeUtils.dp2px(9F).toFloat()
            // A non-recommended city with a parent id is a child inside a country group. Only the
            // last child is rounded, on the first two corner arguments; the others stay square so
            // consecutive rows join. Standalone or recommended rows get all four corners rounded
            // and a 10dp gap above.
            if (!entity.isRecommend && !city.parentId.isNullOrEmpty()) {
                if (entity.isListLastOne) {
                    containerBg?.background = createBackground(radius, radius, 0f, 0f)
                } else {
                    containerBg?.background = createBackground(0f, 0f, 0f, 0f)
                }
            } else {
                layoutParams.topMargin = SizeUtils.dp2px(10F)
                containerBg?.background = createBackground(radius, radius, radius, radius)
            }
            containerBg?.layoutParams = layoutParams

            // 选中状态
            containerBg?.isSelected = VpnConfigStore.getSelectedServerGroup()?.id == city.id
            helper.setText(R.id.tv_city, city.title)

            // 国家图标
            val countryCode = city.code
            // The flag is looked up by name in mipmap, e.g. code "US" gives "flag_us". A null code
            // looks up "flag_null". getIdentifier returns 0 when nothing is found, and 0 clears
            // the image. The auto group uses a fixed drawable.
            val drawableRes = context?.let { ctx ->
                val iconName = "flag_${countryCode?.lowercase(java.util.Locale.ROOT)}"
                val resId = ctx.resources?.getIdentifier(iconName, "mipmap", ctx.packageName)
                if (iconName == "flag_auto") R.drawable.ic_auto_group else resId ?: 0
            } ?: 0
            helper.setImageResource(R.id.iv_country_flag, drawableRes)

            // 副标题处理
            val subtitle = city.subtitle
            // The subtitle is hidden when null or empty.
            helper.setGone(R.id.tv_child_title, subtitle.isNullOrEmpty())
            helper.setText(R.id.tv_child_title, city.subtitle)

            // The history tag is hidden when sourceType is 1 and shown for any other value.
            val houRes = entity.sourceType == 1
            helper.setGone(R.id.iv_history_tag, houRes)
            helper.getView<ImageView>(R.id.iv_collection)?.isSelected = entity.isCollected

            // A linear scan over the flattened stored groups on every bind. arr stays null if the
            // node list is absent or no group id matches.
            var arr: ServerGroup? = null
            VpnConfigStore.getNodeListData()?.let { data ->
                val cityData = VpnConfigStore.flattenServerGroups(data)
                for (group in cityData) {
                    if (group?.id == city.id) {
                        arr = group
                        break
                    }
                }
            }
            // On pageType 1 the spacer shows only for cities missing from the stored list; every
            // other page hides it.
            if (entity.pageType == 1) {
                helper.setGone(R.id.view_top, arr != null)
            } else {
                helper.setGone(R.id.view_top, true)
            }
        }
    }

    /**
     * The four radii go to DrawableCreator in the order given. The first colour is used for the
     * selected state and the second otherwise, both resolved from the provider context.
     */
    fun createBackground(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): Drawable {
        return DrawableCreator.Builder()
            .setCornersRadius(topLeft, topRight, bottomRight, bottomLeft)
            .setSelectedSolidColor(
                ContextCompat.getColor(context, R.color.color_3300AD83),
                ContextCompat.getColor(context, R.color.color_F1F4F8)
            ).build()
    }

    /**
     * 统一设置 TextView 和 ImageView 的颜色及资源
     */
    private fun applySignalStyle(
        holder: BaseViewHolder,
        @ColorRes colorRes: Int,
        @DrawableRes signalDrawableResId: Int
    ) {
        val pingDelayView = holder.getView<TextView>(R.id.tv_ping_delay)
        val signalImageView = holder.getView<ImageView>(R.id.iv_signal)
        // Only colour and icon change here; convert has already decided visibility.
        pingDelayView.setTextColor(ContextCompat.getColor(context, colorRes))
        signalImageView.setImageResource(signalDrawableResId)
    }

}
