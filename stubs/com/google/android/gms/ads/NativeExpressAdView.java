/*
 * Plain stand-in for the ads SDK's view, which is not served here; the tabs only declare fields
 * of it.
 */
package com.google.android.gms.ads;

/**
 * Unlike the ads SDK's class, which is a ViewGroup, this extends Object.
 */
public class NativeExpressAdView {
}
