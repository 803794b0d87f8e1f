/*
 * Deferred action that shows a rewarded ad from the main screen through one of two ad networks,
 * picked by the kind fixed at construction. The activity, dialog factory and earn-time callback
 * captured by the constructor are passed unchanged to the matching static RewardedAdManager
 * method. invoke returns Unit because only the side effect matters to the caller.
 */
package app.ads2;

import com.talrotec.vpn.plato.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.iap.AdDialogFactory;

import app.ui2.EarnTimeDialogCallback;

public final class MainProvider implements Function0 {
    public final MainActivity activity;
    public final int kind;
    public final EarnTimeDialogCallback request;
    public final AdDialogFactory dialogFactory;

    /**
     * The kind comes last in the argument list but decides everything invoke does; the other three
     * values are only passed along.
     */
    public MainProvider(MainActivity mainActivity, AdDialogFactory adDialogFactory, EarnTimeDialogCallback earnTimeDialogCallback, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.dialogFactory = adDialogFactory;
        this.request = earnTimeDialogCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 1 and 2 both go to AdMob; kind 0 and every other value, including negatives, go to
        // Yandex, so the branches differ only in which network's show method is called.
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                AdDialogFactory dialogFactory = this.dialogFactory;
                EarnTimeDialogCallback earnTimeDialogCallback = this.request;
                RewardedAdManager rewardedAdManager = RewardedAdManager.INSTANCE;
                RewardedAdManager.showYandex(mainActivity, dialogFactory, earnTimeDialogCallback);
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity2 = this.activity;
                AdDialogFactory dialogFactory2 = this.dialogFactory;
                EarnTimeDialogCallback earnTimeDialogCallback2 = this.request;
                RewardedAdManager rewardedAdManager2 = RewardedAdManager.INSTANCE;
                RewardedAdManager.showAdMob(mainActivity2, dialogFactory2, earnTimeDialogCallback2);
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity3 = this.activity;
                AdDialogFactory dialogFactory3 = this.dialogFactory;
                EarnTimeDialogCallback earnTimeDialogCallback3 = this.request;
                RewardedAdManager rewardedAdManager3 = RewardedAdManager.INSTANCE;
                RewardedAdManager.showAdMob(mainActivity3, dialogFactory3, earnTimeDialogCallback3);
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity4 = this.activity;
                AdDialogFactory dialogFactory4 = this.dialogFactory;
                EarnTimeDialogCallback earnTimeDialogCallback4 = this.request;
                RewardedAdManager rewardedAdManager4 = RewardedAdManager.INSTANCE;
                RewardedAdManager.showYandex(mainActivity4, dialogFactory4, earnTimeDialogCallback4);
                return Unit.INSTANCE;
        }
    }
}
