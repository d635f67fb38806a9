// Stand-in for AdMob's initialization status: it carries nothing.
package com.google.android.gms.ads;

public final class InitializationStatus {
}
