// Stand-in for the ad service's SDK (an ad service is not rebuilt): a rewarded ad's events.
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.ad.utils.error.Error;

public interface RewardedVideoListener {
    void onRewardedVideoLoadSuccess(String placementId);

    void onRewardedVideoLoadFailed(String placementId, Error error);

    void onRewardedVideoAdShowed(String placementId);

    void onRewardedVideoAdShowFailed(String placementId, Error error);

    void onRewardedVideoAdRewarded(String placementId);

    void onRewardedVideoAdClosed(String placementId);
}
