// Stand-in for the iFlytek MSC SDK's PcmRecorder: the code only keeps a field of this type, never
// creates one and only stops it if set, so no recording is ever started here.
package com.iflytek.cloud.record;

public class PcmRecorder {

    public void stopRecord(boolean release) {
    }
}
