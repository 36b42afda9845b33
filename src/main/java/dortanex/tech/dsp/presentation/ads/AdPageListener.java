/*
 * Receives one page's video events, on the main thread, from AdPage.
 */
package dortanex.tech.dsp.presentation.ads;

public interface AdPageListener {
    void onVideoReady();

    void onProgress(long totalWatchedTime, long lastPositionTime);

    void onVideoEnded();
}
