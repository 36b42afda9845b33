// Stand-in for the ad service's SDK (an ad service is not rebuilt): an interact ad's events.
package com.dravivan.sdk.ad.interact;

import android.view.View;

import com.dravivan.sdk.ad.utils.error.Error;

public interface InteractAdListener {
    void onInteractAdReady(String placementId, View view);

    void onInteractAdFailed(String placementId, Error error);

    void onInteractAdClicked(String placementId);

    void onInteractAdShow(String placementId);
}
