package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * The interstitial set of events plus video start, video completion and the reward, each with the
 * unit's AdPayload; the two failures also carry the AdException.
 */
public interface RewardedListener extends AdListener {
    void onRewardedLoaded(AdPayload adPayload);

    void onRewardedLoadFail(AdPayload adPayload, AdException error);

    void onRewardedShown(AdPayload adPayload);

    void onRewardedShowFailed(AdPayload adPayload, AdException error);

    void onRewardedClosed(AdPayload adPayload);

    void onRewardedVideoStarted(AdPayload adPayload);

    void onRewardedVideoCompleted(AdPayload adPayload);

    void onUserRewarded(AdPayload adPayload);
}
