/*
 * Function0 whose invoke chooses by kind: 0 creates a new ProvidedValue on every call, and any
 * other value returns AuthViewModel.provideInstance().
 */
package app.viewmodel.factory;

import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel;

import kotlin.jvm.functions.Function0;

public final class LazyProviderFactory implements Function0 {
    public final int kind;

    public LazyProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ProvidedValue();
            // Covers negative values too.
            default:
                return AuthViewModel.provideInstance();
        }
    }
}
