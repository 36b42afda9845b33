/*
 * Adds the video's start, its completion and the reward to the interstitial events.
 */
package dortanex.tech.unfiled;

public interface RewardedAdapterListener extends InterstitialAdapterListener {
    void onVideoStarted();

    void onVideoCompleted();

    void onUserRewarded();
}
