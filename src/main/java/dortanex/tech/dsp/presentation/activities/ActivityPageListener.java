package dortanex.tech.dsp.presentation.activities;

import dortanex.tech.dsp.presentation.ads.AdPageListener;

/**
 * Passes the current page's video events to the screen, adding the page's watched time to the
 * screen's total.
 */
public class ActivityPageListener implements AdPageListener {
    private final VideoAdActivity activity;
    private long pageWatchedTime;

    public ActivityPageListener(VideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoReady() {
        activity.onVideoReady();
    }

    @Override
    public void onProgress(long totalWatchedTime, long lastPositionTime) {
        activity.totalWatchedTime += totalWatchedTime - pageWatchedTime;
        pageWatchedTime = totalWatchedTime;
        activity.onProgress(activity.getTotalWatchedTime(), lastPositionTime);
    }

    @Override
    public void onVideoEnded() {
        activity.onVideoEnded();
    }
}
