/*
 * Billing listener that passes each billing outcome, together with the splash activity it was
 * created for, to SplashActivity's static result handler.
 */
package app.splash;

import com.talrotec.vpn.plato.splash.SplashActivity;

import billing.BillingListener;
import billing.BillingOutcome;

public final class SplashCallback implements BillingListener {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // billing.BillingListener
    public final void onResult(BillingOutcome outcome) {
        SplashActivity.onBillingResult(this.activity, outcome);
    }
}
