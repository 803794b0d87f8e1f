/*
 * One provider class serves several header-like row kinds, chosen by variant. init fixes the view
 * type and layout for that variant, and convert branches on the same variant to bind it. Variant 1
 * shows a limited-section title with a premium button, 2 a title with a premium tag, and 0 a
 * selectable server-group row with a flag. Premium visibility comes from UserSession, and
 * selection and the auto group come from VpnConfigStore.
 */
package app.ui.nodelist

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedSpeed
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedTitle
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeTitle
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.blankj.utilcode.util.Utils
import app.device.UserSession
import app.device.VpnConfigStore
import java.util.Locale

class NodeHeaderProvider(private val variant: Int) : BaseNodeProvider() {

    private val viewType: Int
    private val layoutResId: Int

    /**
     * The mapping must agree with NodeListAdapter.getItemType: 1→14, 2→10, 3→-1, 4→-2, and
     * anything else →11. Variant 0 takes the else case, giving the limited-speed layout that
     * convert binds under branch 0.
     */
    init {
        when (variant) {
            1 -> {
                viewType = 14
                layoutResId = R.layout.item_node_list_limited_title
            }

            2 -> {
                viewType = 10
                layoutResId = R.layout.item_node_list_title
            }

            3 -> {
                viewType = -1
                layoutResId = R.layout.item_node_list_null
            }

            4 -> {
                viewType = -2
                layoutResId = R.layout.item_node_list_null
            }

            else -> {
                viewType = 11
                layoutResId = R.layout.item_node_list_limited_speed
            }
        }
    }

    override val itemViewType get() = viewType

    override val layoutId get() = layoutResId

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Variants 3 and 4, and any variant other than 0, 1 or 2, bind nothing.
        when (variant) {
            1 -> {
                val limitedTitleItem = item as ItemNodeLimitedTitle
                helper.setText(
                    R.id.tv_title,
                    limitedTitleItem.data?.title
                )
                // The button is VISIBLE for users who are neither trial nor premium, and INVISIBLE
                // otherwise, so its space is kept.
                helper.setVisible(R.id.tv_get_premium, !UserSession.isTrialOrPremium())
                helper.setText(R.id.tv_get_premium, context.getString(R.string.mg_set_get_premium_key))
            }

            2 -> {
                val titleItem = item as ItemNodeTitle
                helper.setText(
                    R.id.tv_title,
                    titleItem.data?.title
                )
                // The premium tag is removed from the layout for trial or premium users.
                if (UserSession.isTrialOrPremium()) {
                    helper.setGone(R.id.iv_premium_tag, true)
                } else {
                    helper.setGone(R.id.iv_premium_tag, false)
                }
            }

            0 -> {
                val speedItem = item as ItemNodeLimitedSpeed
                val groupId = speedItem.data?.id
                // A CharSequence, because getText returns one. The localized auto label replaces
                // the data title only when the group id is non-empty and equals the stored auto
                // group's id.
                var title =
                    if (!groupId.isNullOrEmpty()) {
                        val enabled = (groupId == VpnConfigStore.getNodeListData()?.autoGroup?.id)
                        if (enabled)
                            context.getText(R.string.mg_main_auto_key)
                        else speedItem.data?.title
                    } else {
                        speedItem.data?.title
                    }

                helper.setText(
                    R.id.tv_limited,
                    title
                )

                val countryCode = speedItem.data?.code
                var drawableRes = 0
                // drawableRes stays 0 if no application is available. The name is "flag_" plus the
                // lowercased code, with "flag_auto" mapped to the auto-group drawable.
                Utils.getApp()?.let {
                    val icFlagRes = Locale.ROOT
                    val resId = it.resources?.getIdentifier(
                        "flag_${countryCode?.lowercase(icFlagRes)}",
                        "mipmap",
                        it.packageName
                    )
                    drawableRes = if ("flag_${countryCode?.lowercase(icFlagRes)}" == "flag_auto") R.drawable.ic_auto_group else resId
                        ?: 0
                }
                helper.setImageResource(R.id.iv_country_flag, drawableRes)

                val selectedView = helper.getView<ConstraintLayout>(R.id.cl_container)
                // Compares ids only. If both the selected group and the row data are null, null
                // equals null and the row shows as selected.
                if (VpnConfigStore.getSelectedServerGroup()?.id == speedItem.data?.id) {
                    selectedView.isSelected = true
                } else {
                    selectedView.isSelected = false
                }

            }

            else -> {
            }
        }
    }
}
