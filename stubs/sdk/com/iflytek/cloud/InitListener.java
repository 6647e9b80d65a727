// Stand-in for the iFlytek MSC SDK's InitListener: told when an IdentityVerifier (in this folder)
// is ready; errorCode 0 means ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int errorCode);
}
