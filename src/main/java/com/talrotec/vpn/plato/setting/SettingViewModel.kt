/*
 * Builds the settings screen's row list and starts logout. generateSettingData reads the stored
 * device info and the purchase and login checks to decide which rows appear. It appends rows in a
 * fixed order, and each row carries its own childType. requestLogout turns loading on and hands
 * the same LiveData to logoutRequest on the IO dispatcher.
 */
package com.talrotec.vpn.plato.setting

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.device.VpnConfigStore
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.settinglist.BaseSettingListItem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingCommon
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingGetPremium
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingLogout
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingUserInfo
import com.talrotec.vpnbaselibrary.data.settinglist.SettingItemData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel : BaseViewModel() {

    /**
     * Posted true by requestLogout; logoutRequest receives the same instance.
     */
    val showLoadingLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Six rows are always present and two depend on account state, so the list holds six to eight
     * items, in insertion order.
     */
    fun generateSettingData(context: Context): MutableList<BaseSettingListItem> {

        val itemDataList = mutableListOf<BaseSettingListItem>()

        itemDataList.add(
            ItemSettingUserInfo().apply {
                childType = 10
                // userId is read from VpnConfigStore.deviceInfo and stays null when no device info
                // is stored.
                userId = VpnConfigStore.deviceInfo?.userId
            }
        )

        // The premium row appears only while checkPurchased() is false, so buying removes it on
        // the next rebuild.
        if(!checkPurchased()){
            itemDataList.add(
                ItemSettingGetPremium().apply {
                    childType = 11
                }
            )
        }

        // The account and language rows both show a next arrow; the account row uses the common
        // icon flag, while the language row uses iconLanguageVisible instead.
        itemDataList.add(
            ItemSettingCommon().apply {
                childType = 12
                data = SettingItemData(
                    R.drawable.ic_setting_account,
                    context.getString(R.string.mg_account_key),
                    iconVisible = true,
                    nextIconVisible = true
                )
            }
        )
        itemDataList.add(
            ItemSettingCommon().apply {
                childType = 13
                data = SettingItemData(
                    R.drawable.ic_setting_language,
                    context.getString(R.string.mg_language_key),
                    iconLanguageVisible = true,
                    nextIconVisible = true
                )
            }
        )

        itemDataList.add(
            ItemSettingCommon().apply {
                childType = 17
                data = SettingItemData(
                    R.drawable.ic_setting_restore_purchase,
                    context.getString(R.string.mg_guide_restore_key),
                    nextIconVisible = true
                )
            }
        )

        itemDataList.add(
            ItemSettingCommon().apply {
                childType = 18
                data = SettingItemData(
                    R.drawable.ic_setting_privacy_policy,
                    context.getString(R.string.mg_privacy_policy_key),
                    nextIconVisible = true
                )
            }
        )
        // The version row sets no next arrow and is the only row with isShowPurchased.
        itemDataList.add(
            ItemSettingCommon().apply {
                childType = 19
                data = SettingItemData(
                    R.drawable.ic_setting_version,
                    context.getString(R.string.mg_set_version_key),
                    isShowPurchased = true
                )
            }
        )

        // The logout row is appended last and only when checkLoggedIn() is true.
        if(checkLoggedIn()){
            itemDataList.add(
                ItemSettingLogout().apply {
                    childType = 20
                    data = SettingItemData(
                        R.drawable.ic_setting_logout,
                        context.getString(R.string.mg_sign_out_key)
                    )
                }
            )
        }
        return itemDataList
    }

    /**
     * Loading is posted before launching, from the caller's thread.
     */
    fun requestLogout(context: Context) {
        showLoadingLiveData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            logoutRequest(showLoadingLiveData, context)
        }
    }
}
