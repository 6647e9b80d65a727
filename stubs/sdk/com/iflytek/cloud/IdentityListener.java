// Stand-in for the iFlytek MSC SDK's IdentityListener: receives what an IdentityVerifier (in this
// folder) decides, on the main looper.
package com.iflytek.cloud;

import android.os.Bundle;

public interface IdentityListener {
    void onResult(IdentityResult result, boolean islast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
