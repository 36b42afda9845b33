/*
 * Acts as the ad SDK's single entry point: it keeps one registry per ad format that maps an ad
 * unit ID to its mediation waterfall, and routes load, show, readiness and destroy calls to the
 * right registry by the integer ad type. loadAd creates waterfalls on first use, primes the
 * error-reporting service, then fills the waterfall with request parameters, the current listener,
 * consent, metadata and debug flag before starting the load. Listeners, banner settings, flags,
 * custom params and metadata are shared by every waterfall of a type and are handed over only at
 * load time. The publisher ID, stored through applyPublisherId, gates canLoadAd, and initialize
 * compares against it to detect a repeat call.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.core.mediation.BannerWaterfall;
import dortanex.tech.core.mediation.InterstitialWaterfall;
import dortanex.tech.core.mediation.RewardedWaterfall;
import dortanex.tech.core.mediation.Waterfall;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerSettings;
import dortanex.tech.unfiled.BannerView;

// Ad type codes: 1 — interstitial, 2 — banner, 3 — rewarded.
public final class AdManager {
    /**
     * Tag shared by every log line of this class, so all core messages can be filtered together.
     */
    private static final String logTag = "dortanex-core";
    /**
     * Registries keyed by ad unit ID. The getOrCreate helpers reuse an existing entry, so each map
     * holds at most one waterfall per ID. The same ID may still appear in several maps, because
     * each format has its own map.
     */
    private final HashMap<String, InterstitialWaterfall> interstitialWaterfalls = new HashMap<>();
    private final HashMap<String, RewardedWaterfall> rewardedWaterfalls = new HashMap<>();
    private final HashMap<String, BannerWaterfall> bannerWaterfalls = new HashMap<>();
    /**
     * Merged into every load's request parameters. buildRequestParams adds these last, so they
     * override the built-in keys. The keys CABINET and API_URL are also read directly, and both
     * are cast to String.
     */
    private final HashMap<String, Object> customParams = new HashMap<>();
    /**
     * Handed to each waterfall by configureWaterfall on every load, so a change here reaches a
     * waterfall only when it is next loaded.
     */
    private final HashMap<String, Object> metaData = new HashMap<>();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AdManager instance = null;
    /**
     * Null until applyPublisherId runs. hasPublisherId and canLoadAd treat null as "not
     * initialized".
     */
    private String publisherId;
    /**
     * Placeholder listeners used until the app supplies its own. loadAd assigns the listener at
     * load time, so a replacement reaches only waterfalls loaded afterwards.
     */
    private InterstitialListener interstitialListener = new DefaultInterstitialListener();
    private RewardedListener rewardedListener = new DefaultRewardedListener();
    private BannerListener bannerListener = new DefaultBannerListener();
    private boolean userConsent = false;
    private boolean debugMode = false;
    /**
     * Default settings built with no options. They are applied only to banner waterfalls, on each
     * banner load.
     */
    private BannerSettings bannerSettings = BannerSettings.builder().build();

    /**
     * Returns the stored waterfall, or null when the ID was never created or has been destroyed.
     * Entries are only ever put with a new instance, so a present key never maps to null.
     */
    private RewardedWaterfall getRewardedWaterfall(String adUnitId) {
        if (this.rewardedWaterfalls.containsKey(adUnitId)) {
            Log.i(logTag, "Got existed rewarded watefall with ID ".concat(adUnitId));
            return this.rewardedWaterfalls.get(adUnitId);
        } else {
            Log.i(logTag, "Can not find rewarded waterfall with ID ".concat(adUnitId));
            return null;
        }
    }

    /**
     * Drops only the map entry and does not call the waterfall's destroy(). destroyWaterfall
     * therefore calls destroy() first.
     */
    private void destroyRewardedWaterfall(String adUnitId) {
        this.rewardedWaterfalls.remove(adUnitId);
        Log.i(logTag, "Destroyed rewarded waterfall with ID ".concat(adUnitId));
    }

    private void destroyBannerWaterfall(String adUnitId) {
        this.bannerWaterfalls.remove(adUnitId);
        Log.i(logTag, "Destroyed banner waterfall with ID ".concat(adUnitId));
    }

    /**
     * Private on purpose. Other classes reach it through the static applyPublisherId. The ID must
     * be non-null, because concat throws on a null argument.
     */
    private void setPublisherId(String id) {
        this.publisherId = id;
        Log.i(logTag, "Setted publisher ID ".concat(id));
    }

    /**
     * Reuses an existing waterfall, so repeated loads of one unit ID share one instance and its
     * loading state. After createInterstitialWaterfall has just put a new instance, the lookup
     * always succeeds, so requireNonNull never fires here.
     */
    private InterstitialWaterfall getOrCreateInterstitialWaterfall(String adUnitId) {
        if (this.interstitialWaterfalls.containsKey(adUnitId)) {
            Log.i(logTag, "Interstitial waterfall with ID ".concat(adUnitId).concat(" is already created."));
            return Objects.requireNonNull(this.getInterstitialWaterfall(adUnitId));
        } else {
            this.createInterstitialWaterfall(adUnitId);
            return Objects.requireNonNull(this.getInterstitialWaterfall(adUnitId));
        }
    }

    /**
     * Removes the entry only. The waterfall's own destroy() must already have been called by the
     * caller.
     */
    private void destroyInterstitialWaterfall(String adUnitId) {
        this.interstitialWaterfalls.remove(adUnitId);
        Log.i(logTag, "Destroyed interstitial waterfall with ID ".concat(adUnitId));
    }

    /**
     * Same reuse-or-create rule as the interstitial variant, against the rewarded map.
     */
    private RewardedWaterfall getOrCreateRewardedWaterfall(String adUnitId) {
        if (this.rewardedWaterfalls.containsKey(adUnitId)) {
            Log.i(logTag, "Rewarded waterfall with ID ".concat(adUnitId).concat(" is already created."));
            return Objects.requireNonNull(this.getRewardedWaterfall(adUnitId));
        } else {
            this.createRewardedWaterfall(adUnitId);
            return Objects.requireNonNull(this.getRewardedWaterfall(adUnitId));
        }
    }

    /**
     * Null result means no banner waterfall exists for this ID. getBannerView and the query
     * methods rely on that to answer null or false.
     */
    private BannerWaterfall getBannerWaterfall(String adUnitId) {
        if (this.bannerWaterfalls.containsKey(adUnitId)) {
            Log.i(logTag, "Got existed banner watefall with ID ".concat(adUnitId));
            return this.bannerWaterfalls.get(adUnitId);
        } else {
            Log.i(logTag, "Can not find banner waterfall with ID ".concat(adUnitId));
            return null;
        }
    }

    /**
     * Typed as BannerWaterfall so loadAd can apply banner settings; creation always stores a
     * BannerWaterfall.
     */
    private BannerWaterfall getOrCreateBannerWaterfall(String adUnitId) {
        if (this.bannerWaterfalls.containsKey(adUnitId)) {
            Log.i(logTag, "Banner waterfall with ID ".concat(adUnitId).concat(" is already created."));
            return Objects.requireNonNull(this.getBannerWaterfall(adUnitId));
        } else {
            this.createBannerWaterfall(adUnitId);
            return Objects.requireNonNull(this.getBannerWaterfall(adUnitId));
        }
    }

    /**
     * Shared lookup behind isAdLoading, showAd, canShowAd, canLoadAd and destroyWaterfall for type
     * 1.
     */
    private InterstitialWaterfall getInterstitialWaterfall(String adUnitId) {
        if (this.interstitialWaterfalls.containsKey(adUnitId)) {
            Log.i(logTag, "Got existed interstitial watefall with ID ".concat(adUnitId));
            return this.interstitialWaterfalls.get(adUnitId);
        } else {
            Log.i(logTag, "Can not find interstitial waterfall with ID ".concat(adUnitId));
            return null;
        }
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static AdManager getInstance() {
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        return instance;
    }

    private void createInterstitialWaterfall(String adUnitId) {
        this.interstitialWaterfalls.put(adUnitId, new InterstitialWaterfall(adUnitId));
        Log.i(logTag, "Created new interstitial waterfall with ID ".concat(adUnitId));
    }

    /**
     * Builds a new map on every call. Custom params are added last and so win on key clashes.
     * Example: publisherId "p1", paramId "coreBannerUnitID" with value "u1", and custom params
     * {CABINET: "c"} give {publisherID: p1, coreBannerUnitID: u1, CABINET: c}. A custom
     * "publisherID" entry would replace p1.
     */
    private HashMap<String, Object> buildRequestParams(String paramId, Object paramValue) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("publisherID", this.publisherId);
        params.put(paramId, paramValue);
        params.putAll(this.customParams);
        return params;
    }

    /**
     * Built anew for each initialize call. Connect, write and read are each capped at 10 seconds.
     * Only the COMPATIBLE_TLS spec is listed, so OkHttp accepts only TLS connections, which also
     * binds any API_URL override.
     */
    private OkHttpClient createHttpClient() {
        int connectionTimeout = 10;
        return new OkHttpClient.Builder().connectionSpecs((Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))).connectTimeout(connectionTimeout, TimeUnit.SECONDS).writeTimeout(connectionTimeout, TimeUnit.SECONDS).readTimeout(connectionTimeout, TimeUnit.SECONDS).build();
    }

    private void createBannerWaterfall(String adUnitId) {
        this.bannerWaterfalls.put(adUnitId, new BannerWaterfall(adUnitId));
        Log.i(logTag, "Created new banner waterfall with ID ".concat(adUnitId));
    }

    /**
     * The consent and debug flags are read when load() is prepared, so setting them later takes
     * effect only on the next load.
     */
    private <T extends Waterfall> void configureWaterfall(T waterfall) {
        waterfall.setUserConsent(this.userConsent);
        waterfall.setMetaData(this.metaData);
        waterfall.setDebugMode(this.debugMode);
    }

    /**
     * Static bridge to the private setter, for code outside this class that holds a manager
     * instance.
     */
    public static void applyPublisherId(AdManager adManager, String id) {
        adManager.setPublisherId(id);
    }

    private void createRewardedWaterfall(String adUnitId) {
        this.rewardedWaterfalls.put(adUnitId, new RewardedWaterfall(adUnitId));
        Log.i(logTag, "Created new rewarded waterfall with ID ".concat(adUnitId));
    }

    /**
     * Objects.equals is null-safe, so this is also true when both the argument and the stored ID
     * are null.
     */
    public boolean isPublisherId(String publisherId) {
        return Objects.equals(publisherId, this.publisherId);
    }

    public boolean hasPublisherId() {
        return publisherId != null;
    }

    /**
     * Null when no banner waterfall exists for the ID. Otherwise it returns whatever view the
     * waterfall currently holds.
     */
    public BannerView getBannerView(String adUnitId) {
        BannerWaterfall waterfall = this.getBannerWaterfall(adUnitId);
        return waterfall == null ? null : waterfall.getView();
    }


    public boolean isUserConsent() {
        return userConsent;
    }

    /**
     * A missing waterfall counts as not loading. The log text is written for interstitial and
     * patched by replace for the other two types. Unknown types log and return false.
     */
    public boolean isAdLoading(int adType, String adUnitId) {
        var beginMessage = "Check is ad loading now from interstitial waterfall with ID ".concat(adUnitId);
        Waterfall waterfall;
        switch (adType) {
            case 1:
                waterfall = this.getInterstitialWaterfall(adUnitId);
                if (waterfall != null && waterfall.isLoading()) {
                    Log.i(logTag, beginMessage.concat(" — true"));
                    return true;
                } else {
                    Log.i(logTag, beginMessage.concat(" — false"));
                    return false;
                }
            case 2:
                waterfall = this.getBannerWaterfall(adUnitId);
                if (waterfall != null && waterfall.isLoading()) {
                    Log.i(logTag, beginMessage.replace("interstitial", "banner").concat(" — true"));
                    return true;
                } else {
                    Log.i(logTag, beginMessage.replace("interstitial", "banner").concat(" — false"));
                    return false;
                }
            case 3:
                waterfall = this.getRewardedWaterfall(adUnitId);
                if (waterfall != null && waterfall.isLoading()) {
                    Log.i(logTag, beginMessage.replace("interstitial", "rewarded").concat(" — true"));
                    return true;
                } else {
                    Log.i(logTag, beginMessage.replace("interstitial", "rewarded").concat(" — false"));
                    return false;
                }
            default:
                Log.i(logTag, "Can not check loading ads. Undefined ad type — " + adType);
                return false;
        }
    }

    /**
     * Unknown types and missing waterfalls return without any callback. Readiness is not checked
     * here: canShowAd is the separate check, and the waterfall's own show() decides what happens
     * when nothing is ready.
     */
    public void showAd(Activity activity, int adType, String adUnitId) {
        Waterfall waterfall;
        switch (adType) {
            case 1:
                Log.i(logTag, "Prepare to show ad from interstitial waterfall with ID ".concat(adUnitId));
                waterfall = this.getInterstitialWaterfall(adUnitId);
                if (waterfall == null) {
                    Log.i(logTag, "Can not show ad from interstitial waterfall with ID ".concat(adUnitId).concat(". watefall == null"));
                    return;
                }
                waterfall.show(activity);
                break;
            case 2:
                Log.i(logTag, "Prepare to show ad from banner waterfall with ID ".concat(adUnitId));
                waterfall = this.getBannerWaterfall(adUnitId);
                if (waterfall == null) {
                    Log.i(logTag, "Can not show ad from banner waterfall with ID ".concat(adUnitId).concat(". watefall == null"));
                    return;
                }
                waterfall.show(activity);
                break;
            case 3:
                Log.i(logTag, "Prepare to show ad from rewarded waterfall with ID ".concat(adUnitId));
                waterfall = this.getRewardedWaterfall(adUnitId);
                if (waterfall == null) {
                    Log.i(logTag, "Can not show ad from rewarded waterfall with ID ".concat(adUnitId).concat(". watefall == null"));
                    return;
                }
                waterfall.show(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The key must be non-null, because concat throws on null. A null value is stored as is and
     * logs as "null". It takes effect on the next load, or for API_URL on the next getApiUrl call.
     */
    public void setCustomParam(String key, Object value) {
        this.customParams.put(key, value);
        Log.i(logTag, "Setted custom params key: ".concat(key).concat(". value: ".concat(value + "")));
    }

    /**
     * Read only by configureWaterfall, so waterfalls that are already loading keep the old value.
     */
    public void setUserConsent(boolean userConsent) {
        Log.i(logTag, "Setted user consent — " + userConsent);
        this.userConsent = userConsent;
    }

    /**
     * True only when a waterfall exists and reports ready. Unknown types return false without
     * logging, unlike isAdLoading and canLoadAd.
     */
    public boolean canShowAd(int adType, String adUnitId) {
        var beginMessage = "Check can show ad from interstitial waterfall with ID ".concat(adUnitId);
        Waterfall waterfall;
        switch (adType) {
            case 2:
                waterfall = this.getBannerWaterfall(adUnitId);
                if (waterfall != null && waterfall.isReadyToShow()) {
                    Log.i(logTag, beginMessage.replace("interstitial", "banner").concat(" — true"));
                    return true;
                } else {
                    Log.i(logTag, beginMessage.replace("interstitial", "banner").concat(" — false"));
                    return false;
                }
            case 3:
                waterfall = this.getRewardedWaterfall(adUnitId);
                if (waterfall != null && waterfall.isReadyToShow()) {
                    Log.i(logTag, beginMessage.replace("interstitial", "rewarded").concat(" — true"));
                    return true;
                } else {
                    Log.i(logTag, beginMessage.replace("interstitial", "rewarded").concat(" — false"));
                    return false;
                }
            case 1:
                waterfall = this.getInterstitialWaterfall(adUnitId);
                if (waterfall != null && waterfall.isReadyToShow()) {
                    Log.i(logTag, beginMessage.concat(" — true"));
                    return true;
                } else {
                    Log.i(logTag, beginMessage.concat(" — false"));
                    return false;
                }
            default:
                return false;
        }

    }

    /**
     * Like destroyWaterfall(), each waterfall's destroy() runs before the map entries are dropped.
     * Unknown types change nothing.
     */
    public void destroyAllWaterfalls(int adType) {
        switch (adType) {
            case 1:
                Log.i(logTag, "Destroyed all interstitial waterfalls");
                // Entries are destroyed while iterating and cleared afterwards. Removing them
                // inside the loop would throw ConcurrentModificationException.
                for (Waterfall waterfall : this.interstitialWaterfalls.values()) {
                    waterfall.destroy();
                }
                this.interstitialWaterfalls.clear();
                break;
            case 2:
                Log.i(logTag, "Destroyed all banner waterfalls");
                for (Waterfall waterfall : this.bannerWaterfalls.values()) {
                    waterfall.destroy();
                }
                this.bannerWaterfalls.clear();
                break;
            case 3:
                Log.i(logTag, "Destroyed all rewarded waterfalls");
                for (Waterfall waterfall : this.rewardedWaterfalls.values()) {
                    waterfall.destroy();
                }
                this.rewardedWaterfalls.clear();
                break;
            default:
                break;
        }
    }

    public void loadAd(Activity activity, int adType, String adUnitId) {

        // Runs on every load attempt, even one later refused by canLoad. A non-String CABINET
        // custom param makes this cast throw.
        UnexpectedErrorService errorService = UnexpectedErrorService.getInstance();
        errorService.initialize(activity, this.publisherId, (String) this.customParams.get("CABINET"));

        Waterfall waterfall;
        switch (adType) {
            case 1:
                Log.i(logTag, "Prepare to load ad from interstitial waterfall with ID ".concat(adUnitId));
                // Creates the waterfall if needed, so a refused load still leaves an entry that
                // canShowAd and isAdLoading can find.
                waterfall = this.getOrCreateInterstitialWaterfall(adUnitId);
                // canLoad refuses, for example, a second load of the same unit ID while the first
                // is in progress. Nothing is reconfigured in that case.
                if (waterfall.canLoad()) {
                    // Parameters, listener and flags are set before load(), so the waterfall
                    // starts with the current values.
                    waterfall.setParams(this.buildRequestParams("coreInterstitialUnitID", adUnitId));
                    waterfall.setListener(this.interstitialListener);
                    this.configureWaterfall(waterfall);
                    waterfall.load(activity);
                } else {
                    // The refusal reaches the app only through this log line; no listener is
                    // called.
                    Log.i(logTag, "Can not load ad from interstitial waterfall with ID ".concat(adUnitId).concat(". State: " + waterfall.getState()));
                    return;
                }
                break;
            case 2:
                Log.i(logTag, "Prepare to load ad from banner waterfall with ID ".concat(adUnitId));
                waterfall = this.getOrCreateBannerWaterfall(adUnitId);
                if (waterfall.canLoad()) {
                    waterfall.setParams(this.buildRequestParams("coreBannerUnitID", adUnitId));
                    waterfall.setListener(this.bannerListener);
                    ((BannerWaterfall) waterfall).setBannerSettings(this.bannerSettings);
                    this.configureWaterfall(waterfall);
                    waterfall.load(activity);
                } else {
                    Log.i(logTag, "Can not load ad from banner waterfall with ID ".concat(adUnitId).concat(". State: " + waterfall.getState()));
                    return;
                }
                break;
            case 3:
                Log.i(logTag, "Prepare to load ad from rewarded waterfall with ID ".concat(adUnitId));
                waterfall = this.getOrCreateRewardedWaterfall(adUnitId);
                if (waterfall.canLoad()) {
                    // Each format sends the unit ID under its own key, here coreRewardedUnitID.
                    waterfall.setParams(this.buildRequestParams("coreRewardedUnitID", adUnitId));
                    waterfall.setListener(this.rewardedListener);
                    this.configureWaterfall(waterfall);
                    waterfall.load(activity);
                } else {
                    Log.i(logTag, "Can not load ad from rewarded waterfall waterfall with ID ".concat(adUnitId).concat(". State: " + waterfall.getState()));
                    return;
                }
                break;
            default:
                break;
        }
    }

    public void initialize(String id, InitializationListener listener) {
        // A null id throws on isEmpty. When the non-empty id equals the stored publisher ID,
        // success is reported at once with no network call. Example: stored "abc",
        // initialize("abc") calls onInitializeSuccess right away.
        if (!id.isEmpty() && id.equals(this.publisherId)) {
            Log.i(logTag, "SDK already initialized (" + this.getVersion() + ")");
            listener.onInitializeSuccess();
        } else if (id.isEmpty()) {
            // An empty id fails synchronously with error code 10, and the stored publisher ID is
            // left as it was.
            String errorMessage = "SDK not initialized. You must set publisherID from your account.";
            Log.e(logTag, errorMessage);

            listener.onInitializeFailed(new AdException(10, errorMessage));
        } else {
            OkHttpClient client = createHttpClient();
            String apiUrl = getApiUrl();
            // Fetches the version document from the API base URL, which may be overridden by the
            // API_URL custom param.
            String requestUrl = apiUrl.concat("/api/versions2.json");
            Request request = (new Request.Builder())
                    .url(requestUrl)
                    .get()
                    .build();

            UnexpectedErrorService errorService = UnexpectedErrorService.getInstance();
            // Uses the incoming id, because the stored publisher ID is not yet updated at this
            // point.
            errorService.initialize(id, (String) this.customParams.get("CABINET"));

            // The call runs asynchronously. InitializationCallback receives this manager, the
            // listener and the id, and initialize itself returns before any listener method runs.
            client.newCall(request).enqueue(new InitializationCallback(this, listener, id));
        }
    }

    /**
     * No null check is made. The new listener is given to banner waterfalls at their next load.
     */
    public void setBannerListener(BannerListener listener) {
        Log.i(logTag, "Setted banner listener");
        this.bannerListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        Log.i(logTag, "Setted interstitial listener");
        this.interstitialListener = listener;
    }

    public void setRewardedListener(RewardedListener listener) {
        Log.i(logTag, "Setted rewarded listener");
        this.rewardedListener = listener;
    }

    /**
     * Replaces the banner settings for later banner loads only.
     */
    public void setBannerSettings(BannerSettings bannerSettings) {
        Log.i(logTag, "Setted banner custom settings");
        this.bannerSettings = bannerSettings;
    }

    /**
     * Like consent, the flag reaches a waterfall only at its next load.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        Log.i(logTag, "Debug mode enabled — " + this.debugMode);
    }

    public boolean canLoadAd(int adType, String adUnitId) {
        // Without a publisher ID every type is refused, including types that would otherwise be
        // unknown.
        if (!this.hasPublisherId()) {
            String errorMessage = "Can not load ads. SDK is not initialzied";
            Log.i(logTag, errorMessage);

            return false;
        }

        // Returns true when no waterfall exists yet, because loadAd would create one. It returns
        // false only when an existing waterfall refuses. Example: with a publisher ID set, type 2
        // and an unused ID "u" give true.
        var beginMessage = "Check can load ad from interstitial waterfall with ID ".concat(adUnitId);
        Waterfall waterfall;
        switch (adType) {
            case 2:
                waterfall = this.getBannerWaterfall(adUnitId);
                if (waterfall != null && !waterfall.canLoad()) {
                    Log.i(logTag, beginMessage.replace("interstitial", "banner").concat(" — false"));
                    return false;
                } else {
                    Log.i(logTag, beginMessage.replace("interstitial", "banner").concat(" — true"));
                    return true;
                }
            case 1:
                waterfall = this.getInterstitialWaterfall(adUnitId);
                if (waterfall != null && !waterfall.canLoad()) {
                    Log.i(logTag, beginMessage.concat(" — false"));
                    return false;
                } else {
                    Log.i(logTag, beginMessage.concat(" — true"));
                    return true;
                }
            case 3:
                waterfall = this.getRewardedWaterfall(adUnitId);
                if (waterfall != null && !waterfall.canLoad()) {
                    Log.i(logTag, beginMessage.replace("interstitial", "rewarded").concat(" — false"));
                    return false;
                } else {
                    Log.i(logTag, beginMessage.replace("interstitial", "rewarded").concat(" — true"));
                    return true;
                }
            default:
                Log.i(logTag, "Can not load ads. Undefined ad type — " + adType);
                return false;
        }

    }

    /**
     * The SDK API's base URL. A custom param "API_URL" takes its place when set.
     */
    public String getApiUrl() {
        // The default is decoded from a Base64 constant on every call. getOrDefault falls back
        // only when the key is absent, so an API_URL entry stored as null yields null. A
        // non-String value makes the cast throw.
        String apiUrl = new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT));
        return (String) this.customParams.getOrDefault("API_URL", apiUrl);
    }

    public String getVersion() {
        // Fixed version string, also printed when initialize detects a repeat call.
        return "1.7.0";
    }

    /**
     * An existing waterfall's destroy() runs before its map entry is removed. A missing waterfall
     * is only logged, and unknown types change nothing.
     */
    public void destroyWaterfall(int adType, String adUnitID) {
        Waterfall waterfall;

        switch (adType) {
            case 1:
                waterfall = this.getInterstitialWaterfall(adUnitID);
                if (waterfall == null) {
                    Log.i(logTag, "Can not destroy interstitial waterfall with ID ".concat(adUnitID).concat(". Does not exist"));
                    return;
                } else {
                    waterfall.destroy();
                    this.destroyInterstitialWaterfall(adUnitID);
                    return;
                }
            case 2:
                waterfall = this.getBannerWaterfall(adUnitID);
                if (waterfall == null) {
                    Log.i(logTag, "Can not destroy banner waterfall with ID ".concat(adUnitID).concat(". Does not exist"));
                    return;
                } else {
                    waterfall.destroy();
                    this.destroyBannerWaterfall(adUnitID);
                    return;
                }
            case 3:
                waterfall = this.getRewardedWaterfall(adUnitID);
                if (waterfall == null) {
                    Log.i(logTag, "Can not destroy rewarded waterfall with ID ".concat(adUnitID).concat(". Does not exist"));
                    return;
                } else {
                    waterfall.destroy();
                    this.destroyRewardedWaterfall(adUnitID);
                }
                break;
            default:
                break;

        }
    }

    /**
     * The key must be non-null for the log concat. The value reaches waterfalls through
     * configureWaterfall on their next load.
     */
    public void setMetaData(String key, Object value) {
        this.metaData.put(key, value);
        Log.i(logTag, "Setted meta data. key: ".concat(key).concat(". value: ".concat(value + "")));
    }
}
