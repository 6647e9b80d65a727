// Stand-in for the iFlytek MSC SDK's IdentityResult: the JSON text of one answer of an
// IdentityVerifier (in this folder), e.g. {"ret":0,"suc":2,"rgn":5}.
package com.iflytek.cloud;

public class IdentityResult {

    private final String resultString;

    IdentityResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
