/*
 * Binds the expandable country header rows: title, child count label, flag, and an arrow and
 * background that reflect whether the group is expanded. A full bind sets the expand state
 * instantly. A partial bind carrying the integer payload 110 re-applies it with an animated arrow,
 * so toggling a group can refresh only this part. The background corners differ between collapsed
 * and expanded.
 */
package app.ui.nodelist

import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCountry
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import androidx.core.content.ContextCompat

class CountryNodeProvider : BaseNodeProvider() {

    /**
     * Must equal the type NodeListAdapter returns for ItemNodeCountry.
     */
    private val viewType = 12
    private val layoutResId = R.layout.item_node_list_country

    override val itemViewType get() = viewType

    override val layoutId get() = layoutResId

    override fun convert(
        helper: BaseViewHolder,
        item: BaseNode
    ) {
        val entity = item as ItemNodeCountry

        val countryNode = entity.data
        helper.setText(R.id.tv_country, countryNode?.title)
        // Child count followed by a localized suffix, e.g. 3 children gives "3" plus that string.
        // A null childNode prints "null".
        helper.setText(R.id.tv_child_size, "${entity.childNode?.size}${context.getString(R.string.mg_locations_key)}")

        val countryCode = countryNode?.code
        // The same flag lookup as city rows, but through the application context; 0 is used if no
        // app is available.
        val drawableRes = Utils.getApp()?.let { ctx ->
            val iconName = "flag_${countryCode?.lowercase(java.util.Locale.ROOT)}"
            val resId = ctx.resources?.getIdentifier(iconName, "mipmap", ctx.packageName)
            if (iconName == "flag_auto") R.drawable.ic_auto_group else resId ?: 0
        } ?: 0
        helper.setImageResource(R.id.iv_country_flag, drawableRes)

        // A full bind snaps the arrow without animation, so rows bound while scrolling do not
        // spin.
        updateExpandState(helper, item, false)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: BaseNode,
        payloads: List<Any>
    ) {
        super.convert(helper, item, payloads)
        payloads.forEach { payload ->
            if (payload is Int) {
                // Only the integer payload 110 triggers the animated update; every other payload
                // is ignored.
                if (payload == 110) {
                    updateExpandState(helper, item, true)
                }
            }
        }
    }

    private fun updateExpandState(helper: BaseViewHolder, item: BaseNode, animate: Boolean) {
        val expand = (item as ItemNodeCountry).isExpanded
        val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
        val containerLayout = helper.getView<ConstraintLayout>(R.id.cl_container)
        val radius = SizeUtils.dp2px(9F).toFloat()
        // Collapsed: all corners rounded and arrow at 0°. Expanded: rounding only on the last two
        // corner arguments and arrow at 90°.
        if (!expand) {
            containerLayout.background =
                DrawableCreator.Builder().
                setCornersRadius(radius)
                    .setSelectedSolidColor(
                        ContextCompat.getColor(context, R.color.color_3300AD83),
                        ContextCompat.getColor(context, R.color.color_F1F4F8)
                    ).build()
            // The non-animated path sets the final rotation and returns at once.
            if (!animate) {
                ivArrow?.rotation = 0f
                return
            }
            // View.animate() returns the same ViewPropertyAnimator on each call, so the duration,
            // interpolator and target rotation set across these calls all apply to one animation.
            ivArrow?.animate()
                ?.setDuration(200)?.interpolator = DecelerateInterpolator()
            ivArrow?.animate()?.rotation(0f)
            ivArrow?.animate()?.start()
        } else {
            containerLayout.background =
                DrawableCreator.Builder().
                setCornersRadius(0f, 0f, radius, radius).
                setSelectedSolidColor(
                    ContextCompat.getColor(context, R.color.color_3300AD83),
                    ContextCompat.getColor(context, R.color.color_F1F4F8)
                ).build()

            if (!animate) {
                ivArrow?.rotation = 90f
                return
            }
            ivArrow?.animate()
                ?.setDuration(200)?.interpolator = DecelerateInterpolator()
            ivArrow?.animate()?.rotation(90f)
            ivArrow?.animate()?.start()
        }
    }

}
