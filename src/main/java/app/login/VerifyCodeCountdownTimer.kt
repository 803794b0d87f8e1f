package app.login

import android.os.CountDownTimer
import com.talrotec.vpn.plato.login.LoginVerifyCodeActivity
import com.talrotec.vpn.plato.promotion.PromotionActivity
import com.platovpnbaselibrary_placeholder_guard_removed.Unused as _Unused
