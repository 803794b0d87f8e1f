/*
 * Binds a TrialOverDialogActivity to one of its static one-argument handlers, chosen by kind, and
 * casts the argument to the type that handler takes.
 */
package app.bootstrap;

import android.view.View;

import com.talrotec.vpn.plato.home.TrialOverDialogActivity;
import com.talrotec.vpnbaselibrary.data.RespProductInfoData;

import kotlin.jvm.functions.Function1;

public final class TrialOverClickHandler implements Function1 {
    public final int kind;
    public final TrialOverDialogActivity activity;

    public TrialOverClickHandler(TrialOverDialogActivity trialOverDialogActivity, int i) {
        this.kind = i;
        this.activity = trialOverDialogActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 expects product info, kinds 1 and 2 a Boolean and kind 3 a View; any other kind
        // sends a String to onErrorMessage. An argument of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return TrialOverDialogActivity.onProductInfoLoaded(this.activity, (RespProductInfoData) obj);
            case 1:
                return TrialOverDialogActivity.onLoadingChanged(this.activity, (Boolean) obj);
            case 2:
                return TrialOverDialogActivity.onPurchaseResult(this.activity, (Boolean) obj);
            case 3:
                return TrialOverDialogActivity.onViewClicked(this.activity, (View) obj);
            default:
                return TrialOverDialogActivity.onErrorMessage(this.activity, (String) obj);
        }
    }
}
