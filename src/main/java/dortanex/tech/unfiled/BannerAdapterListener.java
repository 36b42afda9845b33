package dortanex.tech.unfiled;

/**
 * How an adapter reports a banner's load and show to its waterfall.
 */
public interface BannerAdapterListener {
    void onAdLoaded(MediationInfo mediationInfo);

    void onAdLoadFailed(AdException exception);

    void onAdShown(MediationInfo mediationInfo);

    void onAdShowFailed(AdException exception);
}
