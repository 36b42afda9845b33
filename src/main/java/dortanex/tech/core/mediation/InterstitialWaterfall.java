/*
 * Adapts the generic waterfall to interstitial ads by driving each mediation adapter through its
 * interstitial calls and turning the base class's lifecycle callbacks into InterstitialListener
 * events. loadAd and showAd pass this object as the adapter's callback target, so adapter results
 * come back into the overridden callbacks here. Each callback logs, defers to the superclass, then
 * notifies the listener if one is set. Callbacks that carry an AdException tag it with this
 * class's name first. The stored adListener must be an InterstitialListener, because every
 * callback casts it.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class InterstitialWaterfall extends Waterfall implements InterstitialAdapterListener {

    @Override
    public String getUnitType() {
        return "interstitial";
    }

    @Override
    public String getLogTag() {
        return "dortanex-waterfall-interstitial";
    }

    public InterstitialWaterfall(String unitId) {
        super(unitId);
    }

    @Override
    public void onWaterfallLoaded() {
        Log.i(getLogTag(), pickLogMessage("onInterstitialLoaded", "onWaterfallLoaded"));
        super.onWaterfallLoaded();
        // Reading the field once into a local means the null check and the call use the same
        // reference even if the field is reassigned in between.
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialLoaded(getAdSource());
        }
    }

    @Override
    public void onWaterfallLoadFailed(AdException throwable) {
        // Tags the exception before it is logged, passed up and forwarded, so each consumer sees
        // the same cause.
        throwable.setCaused("InterstitialWaterfall");
        Log.i(getLogTag(), pickLogMessage("onInterstitialLoadFail", "onWaterfallLoadFailed").concat(throwable.toJSONString()));
        super.onWaterfallLoadFailed(throwable);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialLoadFail(getAdSource(), throwable);
        }
    }

    @Override
    public void onAdShowFailed(AdException adErrorException) {
        adErrorException.setCaused("InterstitialWaterfall");
        Log.i(getLogTag(), pickLogMessage("onInterstitialShowFailed", "onAdShowFailed").concat(adErrorException.toJSONString()));
        super.onAdShowFailed(adErrorException);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialShowFailed(getAdSource(), adErrorException);
        }
    }

    @Override
    public void onAdClosed() {
        Log.i(getLogTag(), pickLogMessage("onInterstitialAdClosed", "onAdClosed"));
        super.onAdClosed();
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialClosed(getAdSource());
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // Unlike the other callbacks, the superclass runs before the log line here.
        super.onAdShown(mediationInfo);
        Log.i(getLogTag(), pickLogMessage("onInterstitialShown", "onAdShown"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialShown(getAdSource());
        }
    }

    @Override
    public void destroyAd(MediationAdapter adapter) {
        adapter.destroyInterstitial();
    }

    @Override
    public AdapterParameters createAdapterParameters(MediationAdapter adapter) {
        // The adapter's formatted class name becomes the tag, so each adapter gets parameters
        // labelled with its own class; a new object is built on every call.
        String tag = SdkUtils.getFormattedClassName(adapter.getClass());
        return new WaterfallAdapterParameters(this, tag);
    }

    @Override
    public void loadAd(Activity activity, MediationAdapter adapter) {
        // The tracker is set before loadInterstitial runs; showAd does not set it again.
        adapter.setAnalyticTracker(this);
        adapter.loadInterstitial(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void showAd(Activity activity, MediationAdapter adapter) {
        adapter.showInterstitial(activity, createAdapterParameters(adapter), this);
    }
}
