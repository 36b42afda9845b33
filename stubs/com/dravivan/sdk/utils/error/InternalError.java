// Stand-in for the ad service's SDK (an ad service is not rebuilt): an init error.
package com.dravivan.sdk.utils.error;

public class InternalError {
    private final String message;

    public InternalError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
