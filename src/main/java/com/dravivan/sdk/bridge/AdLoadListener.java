package com.dravivan.sdk.bridge;

/**
 * Tells the bridge whether a banner or interact ad loaded, so that a failed one can be released.
 */
public interface AdLoadListener {
    void onLoadFinished(boolean success);
}
