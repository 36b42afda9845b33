// Stand-in for the ad service's SDK (an ad service is not rebuilt): a banner's options.
package com.dravivan.sdk.ad.banner;

public class BannerAdOptions {
    final String placementId;
    final boolean canCloseAd;

    private BannerAdOptions(Builder builder) {
        placementId = builder.placementId;
        canCloseAd = builder.canCloseAd;
    }

    public static class Builder {
        private final String placementId;
        private boolean canCloseAd;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setCanCloseAd(boolean canCloseAd) {
            this.canCloseAd = canCloseAd;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
