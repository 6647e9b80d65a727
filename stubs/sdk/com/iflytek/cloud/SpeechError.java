// Stand-in for the iFlytek MSC SDK's SpeechError: an error code of the identity stand-in (see
// IdentityVerifier in this folder) with a readable description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Every caller asks without the code. */
    public String getPlainDescription(boolean withCode) {
        return getMessage();
    }

    private static String describe(int errorCode) {
        switch (errorCode) {
            case IdentityVerifier.ERROR_NO_MODEL:
                return "模型不存在";
            case IdentityVerifier.ERROR_NO_DATA:
                return "没有收到数据";
            case IdentityVerifier.ERROR_UNSUPPORTED:
                return "不支持的操作";
            default:
                return "未知错误";
        }
    }
}
