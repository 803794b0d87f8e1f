/*
 * Deferred reader for the splash activity: when invoked, kind 0 returns the deep-link parameter
 * and any other kind returns the message id, both read through static SplashActivity helpers.
 */
package app.splash;

import com.talrotec.vpn.plato.splash.SplashActivity;

import kotlin.jvm.functions.Function0;

public final class SplashProvider implements Function0 {
    public final SplashActivity activity;
    public final int kind;

    public SplashProvider(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SplashActivity.readDeepLinkParam(this.activity);
            default:
                return SplashActivity.readMessageId(this.activity);
        }
    }
}
