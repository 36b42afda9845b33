/*
 * Adds close to the load and show events an adapter reports.
 */
package dortanex.tech.unfiled;

public interface InterstitialAdapterListener extends BannerAdapterListener {
    void onAdClosed();
}
