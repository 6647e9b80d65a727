// Stand-in for the iFlytek MSC SDK's SpeechUtility: the SDK's start-up with the app's "appid=..."
// parameters. The identity stand-in (see IdentityVerifier in this folder) works locally and needs
// no app id, so there is nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
