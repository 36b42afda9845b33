/*
 * Adapts a Waterfall to the BannerAdapterParameters an adapter reads. Every getter except getTag
 * asks the waterfall again on each call, so an adapter sees the waterfall's params, meta data,
 * consent and debug flag as they are at that moment.
 */
package dortanex.tech.core.mediation;

import java.util.Map;

import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerView;

/**
 * A waterfall's request params and settings, handed to one adapter and tagged with its name.
 */
public class WaterfallAdapterParameters implements BannerAdapterParameters {
    private final Waterfall waterfall;
    /**
     * DspMediationAdapter logs its ad request under this name.
     */
    private final String tag;

    public WaterfallAdapterParameters(Waterfall waterfall, String tag) {
        this.waterfall = waterfall;
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Map<String, Object> getParams() {
        return waterfall.getParams();
    }

    @Override
    public Map<String, Object> getMetaData() {
        return waterfall.getMetaData();
    }

    @Override
    public boolean isUserConsent() {
        return waterfall.isUserConsent();
    }

    @Override
    public boolean isDebugMode() {
        return waterfall.isDebugMode();
    }

    @Override
    public BannerView getBannerView() {
        // Only a BannerWaterfall carries a view; for any other waterfall this returns null.
        return waterfall instanceof BannerWaterfall ? ((BannerWaterfall) waterfall).getView() : null;
    }
}
