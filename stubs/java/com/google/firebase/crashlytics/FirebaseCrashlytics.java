// Stand-in for Firebase Crashlytics: recorded exceptions go to the log while collection is on.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean enabled = true;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (enabled) {
            Log.e("Crashlytics", "recorded exception", throwable);
        }
    }
}
