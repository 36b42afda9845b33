package dortanex.tech.core;

/**
 * Where an ad came from: its unit, its type and the network that served it (null before one
 * has).
 */
public class AdPayload {
    private final String adUnitId;
    private final String unitType;
    private final String networkName;

    public AdPayload(String adUnitId, String unitType, String networkName) {
        this.adUnitId = adUnitId;
        this.unitType = unitType;
        this.networkName = networkName;
    }

    @Override
    public String toString() {
        return unitType + " " + adUnitId + " from " + networkName;
    }
}
