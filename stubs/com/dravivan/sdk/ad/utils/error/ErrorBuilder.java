// Stand-in for the ad service's SDK (an ad service is not rebuilt): errors by code.
package com.dravivan.sdk.ad.utils.error;

public final class ErrorBuilder {
    public static final int NO_FILL = 204;

    private ErrorBuilder() {
    }

    public static Error build(int code) {
        switch (code) {
            case NO_FILL:
                return new Error(code, "no fill: empty placement id");
            case 215:
                return new Error(code, "placement is still loading");
            case 219:
                return new Error(code, "context is not an Activity");
            case 310:
                return new Error(code, "no root view to show the ad in");
            default:
                return new Error(code, "error " + code);
        }
    }
}
