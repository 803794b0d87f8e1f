/*
 * Lazy factory whose invoke call builds or fetches one object chosen by the kind passed at
 * construction: a multi-type account list adapter, preference stores, coroutine scopes, a queue, a
 * timer, view models and repositories, or a side effect that stops the remaining-time countdown.
 * Each instance serves a single kind, so a caller needs one ProviderFactory per value it wants.
 * invoke keeps no result of its own, so every call runs the chosen branch again.
 */
package account;

import android.os.CountDownTimer;

import app.binding.MultiItemBinder;
import app.binding2.AccountDeleteBindingInflater;
import app.binding2.AccountInfoBindingInflater;
import app.binding2.AccountItemAdapter;
import app.binding2.AccountMorePlanBindingInflater;
import app.binding2.AccountOrderBindingInflater;
import app.device.PollingTimer;
import com.chad.library.adapter.base.BaseBinderAdapter;
import app.timer.RemainTimeManager;

import com.blankj.utilcode.util.SPUtils;
import com.talrotec.vpn.plato.container.ContainerActivity;
import com.talrotec.vpn.plato.getbestserver.GetBestServerActivity;
import com.talrotec.vpn.plato.home.ShowAdLoadingActivity;
import com.talrotec.vpn.plato.home.TrialOverDialogActivity;
import com.talrotec.vpn.plato.splash.SplashActivity;
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountCommon;
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountDelete;
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountMorePlan;
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountOrder;

import com.talrotec.vpn.plato.accountinfo.AccountInfoViewModel;
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0 {
    public final int kind;

    public ProviderFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 18 and 19 have no case and, like 28 or any negative or unknown value, fall to the
        // default login-state branch.
        switch (this.kind) {
            case 0:
                // Each item class gets its own binder with its own inflater and a distinct number
                // from 3 to 6, so the adapter picks a row layout by the runtime class of the item;
                // an item of any other class has no binder registered here.
                BaseBinderAdapter adapter = new AccountItemAdapter();
                adapter.addItemBinder(ItemAccountCommon.class, new MultiItemBinder(AccountInfoBindingInflater.INSTANCE, 3));
                adapter.addItemBinder(ItemAccountDelete.class, new MultiItemBinder(AccountDeleteBindingInflater.INSTANCE, 4));
                adapter.addItemBinder(ItemAccountMorePlan.class, new MultiItemBinder(AccountMorePlanBindingInflater.INSTANCE, 5));
                adapter.addItemBinder(ItemAccountOrder.class, new MultiItemBinder(AccountOrderBindingInflater.INSTANCE, 6));
                return adapter;
            case 1:
                return SplashActivity.advertisingIdPrefs();
            case 2:
                return SplashActivity.platoConfigPrefs();
            case 3:
                return SplashActivity.iapProductPrefs();
            case 4:
                {
                    // A supervisor job keeps one failing child coroutine from cancelling its
                    // siblings or the scope, and the returned scope runs its work on the IO
                    // dispatcher. Kinds 8 and 10 build identical but separate scopes.
                    CompletableJob rootJob = SupervisorKt.SupervisorJob(null);
                    MainCoroutineDispatcher defaultDispatcher = Dispatchers.getMain();
                    return CoroutineScopeKt.CoroutineScope(rootJob.plus(Dispatchers.getIO()));
                }
            case 5:
                // Stops the countdown: the timer is cancelled and dropped so it cannot tick again,
                // then the remaining time is saved, with -1 for anything used up; for example 0 or
                // -5 is saved as -1, and 90 as 90.
                long remainTime = RemainTimeManager.getRemainTime();
                CountDownTimer countDownTimer = RemainTimeManager.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                RemainTimeManager.countDownTimer = null;
                if (remainTime <= 0) {
                    RemainTimeManager.saveRemainTime(-1L);
                } else {
                    RemainTimeManager.saveRemainTime(remainTime);
                }
                // Clearing the flag and the deadline leaves the manager idle; the caller gets Unit
                // because this kind only has an effect.
                RemainTimeManager.INSTANCE.setCountingDown(false);
                RemainTimeManager.INSTANCE.setDeadline(0);
                return Unit.INSTANCE;
            case 6:
                return new ConcurrentLinkedQueue();
            case 7:
                return new PollingTimer();
            case 8:
                {
                    CompletableJob rootJob = SupervisorKt.SupervisorJob(null);
                    MainCoroutineDispatcher defaultDispatcher = Dispatchers.getMain();
                    return CoroutineScopeKt.CoroutineScope(rootJob.plus(Dispatchers.getIO()));
                }
            case 9:
                return ContainerActivity.createViewModel();
            case 10:
                {
                    CompletableJob rootJob = SupervisorKt.SupervisorJob(null);
                    MainCoroutineDispatcher defaultDispatcher = Dispatchers.getMain();
                    return CoroutineScopeKt.CoroutineScope(rootJob.plus(Dispatchers.getIO()));
                }
            case 11:
                return GetBestServerActivity.createViewModel();
            case 12:
                // Kinds 12 to 17 each return the preference store for a fixed file name, so each
                // data set stays in its own file.
                return SPUtils.getInstance("afRequestData");
            case 13:
                return SPUtils.getInstance("apiSpName");
            case 14:
                return SPUtils.getInstance("platoSpData");
            case 15:
                return SPUtils.getInstance("iapSkuData");
            case 16:
                return SPUtils.getInstance("pingResultData");
            case 17:
                return SPUtils.getInstance("realtimeDialNodeData");
            case 20:
                return ShowAdLoadingActivity.createAdLoader();
            case 21:
                return TrialOverDialogActivity.createPurchaseHelper();
            case 22:
                return TrialOverDialogActivity.createTimerHelper();
            case 23:
                return AccountInfoViewModel.createRepository();
            case 24:
                return AccountInfoViewModel.createStateStore();
            case 25:
                return AuthViewModel.createAuthRepository();
            case 26:
                return AuthViewModel.createUserRepository();
            case 27:
                return AuthViewModel.createTokenStore();
            default:
                return AuthViewModel.createLoginState();
        }
    }
}
