// Stand-in for com.facebook.ads.Ad of the Audience Network SDK.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad interface, which has destroy among others.
 */
public interface Ad {
}
