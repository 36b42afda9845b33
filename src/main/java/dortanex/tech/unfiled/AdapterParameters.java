package dortanex.tech.unfiled;

import java.util.Map;

/**
 * What a waterfall hands its adapter for one load or show.
 */
public interface AdapterParameters {
    String getTag();

    Map<String, Object> getParams();

    Map<String, Object> getMetaData();

    boolean isUserConsent();

    boolean isDebugMode();
}
