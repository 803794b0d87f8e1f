// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services base, not served): the
// codes an availability check answers.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
