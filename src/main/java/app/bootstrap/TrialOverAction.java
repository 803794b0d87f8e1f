/*
 * Binds a TrialOverDialogActivity to one of its static handlers, chosen by kind, so that one class
 * can serve as several of the dialog's no-argument callbacks.
 */
package app.bootstrap;

import com.talrotec.vpn.plato.home.TrialOverDialogActivity;

import kotlin.jvm.functions.Function0;

public final class TrialOverAction implements Function0 {
    public final int kind;
    public final TrialOverDialogActivity activity;

    public TrialOverAction(TrialOverDialogActivity trialOverDialogActivity, int i) {
        this.kind = i;
        this.activity = trialOverDialogActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 6 map to the close, upgrade, watch-ad, restore, rewarded, ad-closed and
        // load-failed handlers. Any other value, such as 7 or -1, runs onTimeAdded.
        switch (this.kind) {
            case 0:
                return TrialOverDialogActivity.onCloseClicked(this.activity);
            case 1:
                return TrialOverDialogActivity.onUpgradeClicked(this.activity);
            case 2:
                return TrialOverDialogActivity.onWatchAdClicked(this.activity);
            case 3:
                return TrialOverDialogActivity.onRestoreClicked(this.activity);
            case 4:
                return TrialOverDialogActivity.onAdRewarded(this.activity);
            case 5:
                return TrialOverDialogActivity.onAdClosed(this.activity);
            case 6:
                return TrialOverDialogActivity.onAdLoadFailed(this.activity);
            default:
                return TrialOverDialogActivity.onTimeAdded(this.activity);
        }
    }
}
