/*
 * Stand-in for the ad SDK's AdRequest, which is not rebuilt here: an empty request for AdView.loadAd.
 */
package com.google.ads;

/**
 * Carries no targeting, unlike the SDK's request.
 */
public class AdRequest {
}
