package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Banner events, each carrying the unit's AdPayload; the load and show failures also carry the
 * AdException.
 */
public interface BannerListener extends AdListener {
    void onBannerLoaded(AdPayload adPayload);

    void onBannerLoadFail(AdPayload adPayload, AdException error);

    void onBannerShown(AdPayload adPayload);

    void onBannerShowFailed(AdPayload adPayload, AdException error);
}
