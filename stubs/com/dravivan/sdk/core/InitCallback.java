// Stand-in for the ad service's SDK (an ad service is not rebuilt): the init result.
package com.dravivan.sdk.core;

import com.dravivan.sdk.utils.error.InternalError;

public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
