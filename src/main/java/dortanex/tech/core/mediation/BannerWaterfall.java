/*
 * Adds a BannerView and the banner adapter calls to the base Waterfall. load creates the view if
 * none exists, then the base class tries the adapters. Each load or show gives the adapter fresh
 * parameters from createAdapterParameters. Adapter results come back through the listener methods,
 * which log and update the base state before reaching the publisher's BannerListener with the
 * current AdPayload. There is no close override, so a close uses the base class handling alone.
 * destroy also drops the view, so the next load builds a new one.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.BannerListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerSettings;
import dortanex.tech.unfiled.BannerView;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Banner form of the waterfall. Its BannerView is made at the first load; a show puts the ad into
 * it. The publisher's listener must be a BannerListener.
 */
public final class BannerWaterfall extends Waterfall implements BannerAdapterListener {
    /**
     * Kept across reloads until destroy; callers take it from getView to place on screen.
     */
    private BannerView view;
    private BannerSettings bannerSettings;

    @Override
    public String getUnitType() {
        return "banner";
    }

    @Override
    public String getLogTag() {
        return "dortanex-waterfall-banner";
    }

    public BannerWaterfall(String unitId) {
        super(unitId);
    }

    public BannerView getView() {
        return view;
    }

    public void setBannerSettings(BannerSettings bannerSettings) {
        this.bannerSettings = bannerSettings;
    }

    @Override
    public void load(Activity activity) {
        // A view is created only on the first load after construction or destroy, so a reload
        // keeps the view that is already on screen.
        if (view == null) {
            view = new BannerView(activity);
        }
        super.load(activity);
    }

    @Override
    public void onWaterfallLoaded() {
        Log.i(getLogTag(), pickLogMessage("onBannerLoaded", "onWaterfallLoaded"));
        // super sets LOADED before the listener hears, so a listener checking isReadyToShow at
        // this point gets true.
        super.onWaterfallLoaded();
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((BannerListener) adListener).onBannerLoaded(getAdSource());
        }
    }

    @Override
    public void onWaterfallLoadFailed(AdException throwable) {
        // The cause is set first, so the listener receives the exception already marked with this
        // class.
        throwable.setCaused("BannerWaterfall");
        Log.i(getLogTag(), pickLogMessage("onBannerLoadFail", "onWaterfallLoadFailed").concat(throwable.toJSONString()));
        // The base class returns to IDLE before the listener is called, so a listener can start a
        // new load right away.
        super.onWaterfallLoadFailed(throwable);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((BannerListener) adListener).onBannerLoadFail(getAdSource(), throwable);
        }
    }

    @Override
    public void onAdShowFailed(AdException adErrorException) {
        adErrorException.setCaused("BannerWaterfall");
        Log.i(getLogTag(), pickLogMessage("onBannerShowFailed", "onAdShowFailed").concat(adErrorException.toJSONString()));
        // The base class moves SHOWING back to LOADED, so the same loaded banner can be shown
        // again.
        super.onAdShowFailed(adErrorException);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((BannerListener) adListener).onBannerShowFailed(getAdSource(), adErrorException);
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // The base class stores the new MediationInfo first, so the getAdSource call below names
        // the network that showed the ad.
        super.onAdShown(mediationInfo);
        Log.i(getLogTag(), pickLogMessage("onBannerShown", "onAdShown"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((BannerListener) adListener).onBannerShown(getAdSource());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        view = null;
    }

    @Override
    public void destroyAd(MediationAdapter adapter) {
        // Only the adapter's banner cleanup is requested; destroy in the base class calls this for
        // every adapter.
        adapter.destroyBanner();
    }

    @Override
    public BannerAdapterParameters createAdapterParameters(MediationAdapter adapter) {
        // Each call builds new parameters tagged with the adapter's class name.
        String tag = SdkUtils.getFormattedClassName(adapter.getClass());
        return new WaterfallAdapterParameters(this, tag);
    }

    @Override
    public void loadAd(Activity activity, MediationAdapter adapter) {
        // The tracker is attached before the load starts, so events raised during the load are
        // already reported to this waterfall.
        adapter.setAnalyticTracker(this);
        adapter.loadBanner(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void showAd(Activity activity, MediationAdapter adapter) {
        // The show receives its own parameters and this waterfall as the listener for show events.
        adapter.showBanner(activity, createAdapterParameters(adapter), this);
    }
}
