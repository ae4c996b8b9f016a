// Stand-in for play-services-ads (not served at a version with this API): an ad never loads.
package com.google.android.gms.ads.initialization;

/**
 * No adapter status map here, unlike the SDK's.
 */
public interface InitializationStatus {
}
