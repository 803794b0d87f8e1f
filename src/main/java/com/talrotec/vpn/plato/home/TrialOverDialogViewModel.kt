package com.talrotec.vpn.plato.home

import com.talrotec.vpnbaselibrary.base.BaseViewModel

/**
 * Declares no state or behaviour of its own beyond what BaseViewModel provides.
 */
class TrialOverDialogViewModel : BaseViewModel() {

}
