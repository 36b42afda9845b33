/*
 * Adds the rewarded adapter calls and three rewarded-only events to the base Waterfall. The base
 * class owns the adapter order, the state and the adapter that loaded. Load, show and failure
 * callbacks update that state before the publisher's RewardedListener hears. The video start,
 * video completion and reward callbacks leave the state alone and only forward. On close, the base
 * class destroys the loaded rewarded ad and returns to IDLE, so a closed unit must be loaded again
 * before its next show.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Rewarded form of the waterfall, as InterstitialWaterfall is for interstitials; the
 * publisher's listener must be a RewardedListener.
 */
public final class RewardedWaterfall extends Waterfall implements RewardedAdapterListener {

    @Override
    public String getUnitType() {
        return "rewarded";
    }

    @Override
    public String getLogTag() {
        return "dortanex-waterfall-rewarded";
    }

    public RewardedWaterfall(String unitId) {
        super(unitId);
    }

    @Override
    public void onWaterfallLoaded() {
        // The log line comes before super, while the state still reads LOADING.
        Log.i(getLogTag(), pickLogMessage("onRewardedLoaded", "onWaterfallLoaded"));
        super.onWaterfallLoaded();
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedLoaded(getAdSource());
        }
    }

    @Override
    public void onWaterfallLoadFailed(AdException throwable) {
        // The cause is set before logging, so the listener receives the exception already marked
        // with this class.
        throwable.setCaused("RewardedWaterfall");
        Log.i(getLogTag(), pickLogMessage("onRewardedLoadFail", "onWaterfallLoadFailed").concat(throwable.toJSONString()));
        // The base class resets to IDLE first, so canLoad is already true when the listener is
        // called.
        super.onWaterfallLoadFailed(throwable);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedLoadFail(getAdSource(), throwable);
        }
    }

    @Override
    public void onAdShowFailed(AdException adErrorException) {
        adErrorException.setCaused("RewardedWaterfall");
        Log.i(getLogTag(), pickLogMessage("onRewardedShowFailed", "onAdShowFailed").concat(adErrorException.toJSONString()));
        // Returning SHOWING to LOADED keeps the rewarded ad available for another show attempt.
        super.onAdShowFailed(adErrorException);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedShowFailed(getAdSource(), adErrorException);
        }
    }

    @Override
    public void onAdClosed() {
        Log.i(getLogTag(), pickLogMessage("onRewardedClosed", "onAdClosed"));
        // The base class destroys the adapter's rewarded ad and sets IDLE before the listener
        // hears, so a load started from onRewardedClosed begins from a clean state.
        super.onAdClosed();
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedClosed(getAdSource());
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // The base class stores the MediationInfo first, so the payload below carries the showing
        // network's name.
        super.onAdShown(mediationInfo);
        Log.i(getLogTag(), pickLogMessage("onRewardedShown", "onAdShown"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedShown(getAdSource());
        }
    }

    /**
     * Neither video event is logged or changes state; each only reaches the publisher's listener.
     */
    @Override
    public void onVideoStarted() {
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedVideoStarted(getAdSource());
        }
    }

    @Override
    public void onVideoCompleted() {
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedVideoCompleted(getAdSource());
        }
    }

    @Override
    public void onUserRewarded() {
        // The same name is used either way, because the waterfall has no separate name for the
        // reward.
        Log.i(getLogTag(), pickLogMessage("onUserRewarded", "onUserRewarded"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onUserRewarded(getAdSource());
        }
    }

    @Override
    public void destroyAd(MediationAdapter adapter) {
        // Only rewarded cleanup is requested of the adapter.
        adapter.destroyRewarded();
    }

    @Override
    public AdapterParameters createAdapterParameters(MediationAdapter adapter) {
        // Each call builds new parameters tagged with the adapter's class name.
        String tag = SdkUtils.getFormattedClassName(adapter.getClass());
        return new WaterfallAdapterParameters(this, tag);
    }

    @Override
    public void loadAd(Activity activity, MediationAdapter adapter) {
        // The tracker is set before loading, so analytics from the load reach this waterfall.
        adapter.setAnalyticTracker(this);
        adapter.loadRewarded(activity, createAdapterParameters(adapter), this);
    }

    @Override
    public void showAd(Activity activity, MediationAdapter adapter) {
        // Showing uses new parameters and routes show events back through this waterfall.
        adapter.showRewarded(activity, createAdapterParameters(adapter), this);
    }
}
