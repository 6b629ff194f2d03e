/*
 * Plain stand-in for the ads SDK's video controller, which is not served here; the tabs only
 * declare fields of it.
 */
package com.google.android.gms.ads;

/**
 * This has none of the SDK class's methods, such as play or pause.
 */
public class VideoController {
}
