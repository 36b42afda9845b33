/*
 * Adds the view a banner is shown in to an adapter's parameters.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterParameters extends AdapterParameters {
    BannerView getBannerView();
}
