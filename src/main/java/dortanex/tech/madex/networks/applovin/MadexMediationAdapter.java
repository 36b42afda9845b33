/*
 * Connects AppLovin MAX mediation to the Madex SDK for interstitial and rewarded ads. MAX calls
 * initialize first, which reads the app id and forwards consent and custom parameters before
 * starting Madex. The load and show methods then check their preconditions in a fixed order and
 * answer MAX directly when a check fails. Otherwise they register a wrapper listener on Madex and
 * start the request. The wrappers relay Madex callbacks back to the MAX listener of that request,
 * and mapError translates Madex error codes into MaxAdapterError values.
 */
package dortanex.tech.madex.networks.applovin;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.madex.Madex;
import dortanex.tech.unfiled.AdException;

public class MadexMediationAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter {

    public MadexMediationAdapter(AppLovinSdk applovinSdk) {
        super(applovinSdk);
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final MaxAdapter.OnCompletionListener onCompletionListener) {
        // The null default means a missing "app_id" key lands in the first branch below, so
        // initialization fails without ever calling Madex.
        String siteId = parameters.getServerParameters().getString("app_id", null);
        if (siteId == null) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, "Invalid publisher id");
        } else if (Madex.isInitialized(siteId)) {
            // An id that is already initialized reports success at once and skips the consent,
            // custom parameter and DEBUG updates below.
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
        } else {
            // Consent and custom parameters are pushed to Madex before Madex.initialize is called,
            // not after.
            updateUserConsent(parameters);
            Bundle customParameters = parameters.getCustomParameters();
            for (String key : customParameters.keySet()) {
                // Every entry, DEBUG included, is sent as a string through String.valueOf. A
                // Boolean true becomes "true" and a null value becomes "null".
                Madex.setCustomParams(key, String.valueOf(customParameters.get(key)));
            }
            if (customParameters.containsKey("DEBUG")) {
                // The DEBUG entry must be stored in the bundle as a Boolean for this cast to
                // succeed.
                Madex.enableDebug((Boolean) customParameters.get("DEBUG"));
            }
            // MAX learns the outcome only through these callbacks. A failure passes the error's
            // JSON string as the message.
            Madex.initialize(siteId, new InitializationListener() {
                @Override
                public void onInitializeSuccess() {
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
                }

                @Override
                public void onInitializeFailed(AdException error) {
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, error.toJSONString());
                }
            });
        }
    }

    @Override
    public String getSdkVersion() {
        return Madex.getSdkVersion();
    }

    @Override
    public String getAdapterVersion() {
        // This is a fixed string that MAX reports for the adapter, separate from the Madex SDK
        // version returned above.
        return "1.5.0";
    }

    @Override
    public void onDestroy() {
    }

    // Ad type 1 is interstitial
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        // The MAX third-party placement id serves as the Madex site id in every load and show
        // call.
        final String siteId = parameters.getThirdPartyAdPlacementId();

        // The checks run in this order: missing activity, ad already loaded, canLoadAd,
        // initialization, then a null id. Only a request that passes all of them reaches
        // Madex.loadAd.
        if (activity == null) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.MISSING_ACTIVITY);
        } else if (Madex.isAdLoaded(1, siteId)) {
            // An ad that is already loaded is reported as loaded without a new request, so
            // repeated load calls do not fetch again.
            listener.onInterstitialAdLoaded();
        } else if (!Madex.canLoadAd(1, siteId)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.AD_NOT_READY);
        } else if (!Madex.isInitialized()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
        } else if (siteId != null) {

            updateUserConsent(parameters);
            // The wrapper is registered before loadAd, so the load result reaches the listener MAX
            // supplied for this request.
            Madex.setInterstitialListener(new InterstitialAdListener(listener));
            Madex.loadAd(activity, 1, siteId);

        } else {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        String siteId = parameters.getThirdPartyAdPlacementId();
        if (activity == null) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY);
        } else if (siteId != null) {

            // A show is attempted only for an ad Madex reports as loaded. Anything else fails as
            // INTERNAL_ERROR rather than AD_NOT_READY.
            if (Madex.isAdLoaded(1, siteId)) {
                // The wrapper is registered again with the show-time listener, so the displayed,
                // display-failed and hidden callbacks go to the listener passed to this call.
                Madex.setInterstitialListener(new InterstitialAdListener(listener));
                Madex.showAd(activity, 1, siteId);
            } else {
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
            }

        } else {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    // Ad type 3 is rewarded
    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        // Follows the interstitial load flow with ad type 3 and the rewarded listener callbacks.
        final String siteId = parameters.getThirdPartyAdPlacementId();

        if (activity == null) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.MISSING_ACTIVITY);
        } else if (Madex.isAdLoaded(3, siteId)) {
            listener.onRewardedAdLoaded();
        } else if (!Madex.canLoadAd(3, siteId)) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.AD_NOT_READY);
        } else if (!Madex.isInitialized()) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
        } else if (siteId != null) {
            updateUserConsent(parameters);
            Madex.setRewardedListener(new RewardedAdListener(listener));
            Madex.loadAd(activity, 3, siteId);
        } else {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        final String siteId = parameters.getThirdPartyAdPlacementId();

        if (activity == null) {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY);
        } else if (siteId != null) {
            if (Madex.isAdLoaded(3, siteId)) {
                // The rewarded wrapper is registered again before showAd, so display, hide and
                // reward callbacks reach this call's listener.
                Madex.setRewardedListener(new RewardedAdListener(listener));
                Madex.showAd(activity, 3, siteId);
            } else {
                listener.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
            }
        } else {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    /**
     * hasUserConsent returns a Boolean. Null means MAX has no consent value, and in that case the
     * consent Madex already holds is left unchanged.
     */
    private void updateUserConsent(MaxAdapterParameters parameters) {
        Boolean consent = parameters.hasUserConsent();
        if (consent != null) {
            Madex.setUserConsent(consent);
        }
    }

    /**
     * Translates each Madex interstitial event into the matching MAX callback one for one. It
     * needs nothing from the adapter, so it is static.
     */
    private static class InterstitialAdListener implements InterstitialListener {
        private final MaxInterstitialAdapterListener listener;

        private InterstitialAdListener(MaxInterstitialAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInterstitialLoaded(AdPayload adPayload) {
            listener.onInterstitialAdLoaded();
        }

        @Override
        public void onInterstitialLoadFail(AdPayload adPayload, AdException error) {
            // Load and show failures both pass through mapError, so MAX only ever sees the
            // MaxAdapterError values listed there.
            listener.onInterstitialAdLoadFailed(mapError(error));
        }

        @Override
        public void onInterstitialShown(AdPayload adPayload) {
            listener.onInterstitialAdDisplayed();
        }

        @Override
        public void onInterstitialShowFailed(AdPayload adPayload, AdException error) {
            listener.onInterstitialAdDisplayFailed(mapError(error));
        }

        @Override
        public void onInterstitialClosed(AdPayload adPayload) {
            listener.onInterstitialAdHidden();
        }
    }

    /**
     * Not static, because onUserRewarded calls getReward on the enclosing adapter.
     */
    private class RewardedAdListener implements RewardedListener {
        private final MaxRewardedAdapterListener listener;

        private RewardedAdListener(MaxRewardedAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRewardedLoaded(AdPayload adPayload) {
            listener.onRewardedAdLoaded();
        }

        @Override
        public void onRewardedLoadFail(AdPayload adPayload, AdException error) {
            listener.onRewardedAdLoadFailed(mapError(error));
        }

        @Override
        public void onRewardedShown(AdPayload adPayload) {
            listener.onRewardedAdDisplayed();
        }

        @Override
        public void onRewardedShowFailed(AdPayload adPayload, AdException error) {
            listener.onRewardedAdDisplayFailed(mapError(error));
        }

        @Override
        public void onRewardedClosed(AdPayload adPayload) {
            listener.onRewardedAdHidden();
        }

        /**
         * The video start and completion events are not forwarded. MAX hears of the reward only
         * through onUserRewarded.
         */
        @Override
        public void onRewardedVideoStarted(AdPayload adPayload) {

        }

        @Override
        public void onRewardedVideoCompleted(AdPayload adPayload) {

        }

        @Override
        public void onUserRewarded(AdPayload adPayload) {
            // getReward comes from MediationAdapterBase, so the reward reported to MAX comes from
            // the adapter rather than from adPayload.
            listener.onUserRewarded(getReward());
        }
    }

    // Maps Madex error codes to AppLovin adapter errors
    static MaxAdapterError mapError(AdException internalError) {
        // Codes 6 and 7 both map to INVALID_CONFIGURATION. Any code not listed, such as 5, falls
        // through to INTERNAL_ERROR.
        switch (internalError.getCode()) {
            case 8:
                return MaxAdapterError.BAD_REQUEST;
            case 6:
            case 7:
                return MaxAdapterError.INVALID_CONFIGURATION;
            case 4:
                return MaxAdapterError.NO_FILL;
            case 2:
                return MaxAdapterError.SERVER_ERROR;
            case 3:
                return MaxAdapterError.TIMEOUT;
            default:
                return MaxAdapterError.INTERNAL_ERROR;
        }
    }
}
