/*
 * Holds only a network name; DspMediationAdapter reports one shared instance, named dsp.
 */
package dortanex.tech.unfiled;

/**
 * Which network served an ad.
 */
public class MediationInfo {
    private final String networkName;

    public MediationInfo(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
