/*
 * Static helpers that each assign one field on bitmap decode options or window layout params, or
 * construct a delegate-last class loader, so callers reach these platform APIs through a single
 * call; the two no-argument methods do nothing.
 */
package com.google.android.gms.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.WindowManager;

import dalvik.system.DelegateLastClassLoader;

public final /* synthetic */ class zzb$$ExternalSyntheticApiModelOutline0 {
    public static void m() {
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void m(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static /* synthetic */ void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * The returned loader checks the boot class path, then the given dex path, and only then the
     * parent, so classes found at path override the parent's copies.
     */
    public static DelegateLastClassLoader m(String path, ClassLoader classLoader) {
        return new DelegateLastClassLoader(path, classLoader);
    }
}
