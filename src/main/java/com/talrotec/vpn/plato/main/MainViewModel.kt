package com.talrotec.vpn.plato.main

import com.talrotec.vpnbaselibrary.base.BaseViewModel

class MainViewModel : BaseViewModel() {

}
