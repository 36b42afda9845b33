/*
 * Keeps one unit's adapter list, its State, the adapter that loaded and the last MediationInfo.
 * load sets LOADING and calls loadNext, which passes the adapter at adapterIndex to the subclass's
 * loadAd. The adapter then answers through onAdLoaded, which records it and calls
 * onWaterfallLoaded, or through onAdLoadFailed, which moves to the next adapter. Running past the
 * end reports a failure and goes back to IDLE. show needs a loaded adapter and sets SHOWING; a
 * show failure returns to LOADED, and a close destroys the ad and returns to IDLE. The subclasses
 * override the event methods and call super to keep this state in step.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.AdPayload;
import dortanex.tech.dsp.DspMediationAdapter;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;

/**
 * One ad unit of one type. A load tries the network adapters in order until one loads, and fails
 * with no fill (code 4) when none does; a show uses the adapter that loaded. The subclasses pass
 * each event on to the publisher's listener.
 */
public abstract class Waterfall implements AnalyticTracker {
    /**
     * Load failure and destroy return the state to IDLE, a show failure while SHOWING returns it
     * to LOADED, and a close returns it to IDLE.
     */
    public enum State { IDLE, LOADING, LOADED, SHOWING }

    protected final String unitId;
    /**
     * Set by setListener; the subclasses forward events only while it is non-null.
     */
    protected AdListener adListener;
    /**
     * A one-element immutable list, so the waterfall has exactly one adapter to try.
     */
    private final List<MediationAdapter> adapters;
    /**
     * Both maps start as empty immutable maps, so the getters return non-null values until a
     * caller sets something else.
     */
    private Map<String, Object> params = Collections.emptyMap();
    private Map<String, Object> metaData = Collections.emptyMap();
    private boolean userConsent;
    private boolean debugMode;
    private State state = State.IDLE;
    /**
     * Held only while a load is in progress and cleared on success, on no fill and on destroy.
     */
    private Activity activity;
    /**
     * Reset to 0 by load and advanced by each failed adapter; after a success it still points at
     * the adapter that loaded.
     */
    private int adapterIndex;
    /**
     * Non-null from a successful load until close or destroy; show depends on it, not on state.
     */
    private MediationAdapter loadedAdapter;
    /**
     * Comes from the last load or show and is kept after close, so getAdSource can still name the
     * network.
     */
    private MediationInfo mediationInfo;

    protected Waterfall(String unitId) {
        this.unitId = unitId;
        this.adapters = Collections.singletonList(new DspMediationAdapter());
    }

    public abstract String getUnitType();

    public abstract String getLogTag();

    public abstract void destroyAd(MediationAdapter adapter);

    public abstract AdapterParameters createAdapterParameters(MediationAdapter adapter);

    public abstract void loadAd(Activity activity, MediationAdapter adapter);

    public abstract void showAd(Activity activity, MediationAdapter adapter);

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public boolean isUserConsent() {
        return userConsent;
    }

    public void setMetaData(Map<String, Object> metaData) {
        this.metaData = metaData;
    }

    public Map<String, Object> getMetaData() {
        return metaData;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public State getState() {
        return state;
    }

    public boolean canLoad() {
        return state == State.IDLE;
    }

    public boolean isLoading() {
        return state == State.LOADING;
    }

    public boolean isReadyToShow() {
        return state == State.LOADED;
    }

    /**
     * Nothing here checks canLoad, so calling load while already LOADING restarts from the first
     * adapter.
     */
    public void load(Activity activity) {
        Log.i(getLogTag(), "Load " + getUnitType() + " waterfall " + unitId);
        this.activity = activity;
        state = State.LOADING;
        adapterIndex = 0;
        loadNext();
    }

    private void loadNext() {
        // With the single adapter, one failure makes the index 1, which is not below the size of
        // 1, so the load fails with code 4.
        if (adapterIndex >= adapters.size()) {
            // The activity is dropped before the failure is reported, so no reference to it
            // outlives the load.
            activity = null;
            onWaterfallLoadFailed(new AdException(4, "No fill for " + getUnitType() + " unit " + unitId));
        } else {
            loadAd(activity, adapters.get(adapterIndex));
        }
    }

    public void show(Activity activity) {
        // Only loadedAdapter is checked, so a second show while SHOWING calls the adapter again.
        if (loadedAdapter == null) {
            onAdShowFailed(new AdException(4, "No loaded ad to show"));
            return;
        }
        state = State.SHOWING;
        showAd(activity, loadedAdapter);
    }

    public void destroy() {
        // Every adapter is asked to destroy its ad of this type, whether or not it loaded one;
        // mediationInfo is kept.
        for (MediationAdapter adapter : adapters) {
            destroyAd(adapter);
        }
        loadedAdapter = null;
        activity = null;
        state = State.IDLE;
    }

    public void onAdLoaded(MediationInfo mediationInfo) {
        // Results that arrive outside a load, for example after destroy has set IDLE, are dropped
        // so they can't mark the unit loaded.
        if (state != State.LOADING) {
            return;
        }
        this.mediationInfo = mediationInfo;
        // adapterIndex only moves on failure, so it still points at the adapter that just reported
        // success.
        loadedAdapter = adapters.get(adapterIndex);
        activity = null;
        onWaterfallLoaded();
    }

    public void onAdLoadFailed(AdException exception) {
        // The failure is logged before the state check, so ignored failures are still logged.
        Log.i(getLogTag(), "Adapter failed to load: ".concat(exception.toJSONString()));
        if (state != State.LOADING) {
            return;
        }
        adapterIndex++;
        loadNext();
    }

    public void onWaterfallLoaded() {
        state = State.LOADED;
    }

    public void onWaterfallLoadFailed(AdException throwable) {
        state = State.IDLE;
    }

    public void onAdShown(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public void onAdShowFailed(AdException adErrorException) {
        // Only SHOWING goes back to LOADED; a failure from show with no loaded ad leaves the state
        // unchanged, for example IDLE.
        if (state == State.SHOWING) {
            state = State.LOADED;
        }
    }

    public void onAdClosed() {
        // The loaded adapter's ad is destroyed on close, so each shown ad needs a new load.
        if (loadedAdapter != null) {
            destroyAd(loadedAdapter);
        }
        loadedAdapter = null;
        state = State.IDLE;
    }

    /**
     * The publisher's event name while a listener is set, the waterfall's own otherwise.
     */
    protected String pickLogMessage(String listenerMessage, String waterfallMessage) {
        return adListener != null ? listenerMessage : waterfallMessage;
    }

    /**
     * A new payload on each call; the network name is null until a load or show supplies
     * MediationInfo.
     */
    protected AdPayload getAdSource() {
        return new AdPayload(unitId, getUnitType(), mediationInfo == null ? null : mediationInfo.getNetworkName());
    }
}
