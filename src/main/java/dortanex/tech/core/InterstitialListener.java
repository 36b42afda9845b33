package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Interstitial events, each with the unit's AdPayload; the load and show failures also carry the
 * AdException.
 */
public interface InterstitialListener extends AdListener {
    void onInterstitialLoaded(AdPayload adPayload);

    void onInterstitialLoadFail(AdPayload adPayload, AdException error);

    void onInterstitialShown(AdPayload adPayload);

    void onInterstitialShowFailed(AdPayload adPayload, AdException error);

    void onInterstitialClosed(AdPayload adPayload);
}
