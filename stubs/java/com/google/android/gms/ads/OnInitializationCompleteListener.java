// Stand-in for AdMob's initialization listener.
package com.google.android.gms.ads;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
