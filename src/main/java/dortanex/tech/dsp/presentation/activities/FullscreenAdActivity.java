/*
 * Starts the full-screen ad screen and adds a sound toggle on top of VideoAdActivity. It starts
 * the video once the page reports it ready, and moves to the next page when a video ends. A
 * RewardedAdapterListener, found by instanceof, also hears of the video's start, its completion
 * and the reward.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.VideoAd;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * The screen for interstitial and rewarded ads; a rewarded ad's listener is rewarded when the
 * video ends. Back closes the ad.
 */
public class FullscreenAdActivity extends VideoAdActivity {

    public static void start(Activity host, VideoAd ad, InterstitialAdapterListener listener) {
        // The ad and listener are handed over through BaseAdActivity's statics, which its onCreate
        // reads and clears.
        pendingAd = ad;
        pendingListener = listener;
        host.startActivity(new Intent(host, FullscreenAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class has already called finish when no ad was waiting.
        if (getVideoAd() == null) return;
        findViewById(R.id.sound_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any volume above 0.1 counts as on, so a tap mutes; otherwise volume goes to
                // full.
                setVolume(volume > 0.1F ? 0F : 1F);
            }
        });
    }

    @Override
    public void onVideoReady() {
        startVideo();
        if (listener instanceof RewardedAdapterListener) ((RewardedAdapterListener) listener).onVideoStarted();
    }

    /**
     * The watched time is already counted by the page's listener.
     */
    @Override
    public void onProgress(long totalWatchedTime, long lastPositionTime) {
    }

    @Override
    public void onVideoEnded() {
        if (listener instanceof RewardedAdapterListener) {
            ((RewardedAdapterListener) listener).onVideoCompleted();
            ((RewardedAdapterListener) listener).onUserRewarded();
        }
        // After the video on the last page ends, the screen stays open.
        if (getCurrentPageIndex() < pages.size() - 1) {
            hideSoundControl();
            switchToNextPage();
        }
    }

    @Override
    public void onBackPressed() {
        handleCloseRequest();
    }
}
