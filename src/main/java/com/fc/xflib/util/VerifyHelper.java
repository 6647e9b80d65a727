/*
 * Drives one shared IdentityVerifier through voice and face enrolment, verification and model
 * management, turning each JSON result into RegisteListener or VerifyListener callbacks. Callers
 * take the singleton, call init once with the Application, then call startUserOperation to set the
 * id sent as auth_id. Voice enrolment is a chain. downloadVoicePwd stores the digit password in
 * mNumPwd and mNumPwdSegs and starts registerVoice. Audio is then fed by setVoiceRegData and ended
 * by stopVoiceRegData, and each result prompts the next segment. Face and mixed requests start a
 * session first and write their data afterwards, in the same method or through setMixedVerifyData.
 */
package com.fc.xflib.util;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.fc.xflib.base.RegisteListener;
import com.fc.xflib.base.VerifyListener;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* @Description:验证模块辅助类
 */
public class VerifyHelper {

    /**
     * Sent as auth_id and changed only by startUserOperation, so it stays null until that method
     * runs.
     */
    private  String userId;

    /**
     * xunfei sdk 相关变量
     */
    private Application imContext;
    /**
     * 自定义验证
     */
    private IdentityVerifier verifier;

    /**
     * 数字密码
     */
    private String mNumPwd="";
    /**
     * 数字密码组成的数组
     */
    private String[] mNumPwdSegs;
    /**
     * 注册次数
     */
    private static final int NUM_REG_TRAIN_TIMES = 5;
    /**
     * 结果无法解析: the SDK's ErrorCode.ERROR_INVALID_RESULT, reported when an answer cannot be read.
     */
    private static final int ERROR_INVALID_RESULT = 20004;

    /**
     * Built on the first getInstance call and returned on every later one. userId and the password
     * fields therefore live on one object shared by all callers.
     */
    private static VerifyHelper instance;
    public static VerifyHelper getInstance(){
        if(instance == null){
            instance = new VerifyHelper();
        }
        return instance;
    }

    /**
     * Must run before any method that uses verifier, because verifier is null until this
     * assignment. The init callback does nothing with its error code.
     */
    public void init(Application application) {
        imContext = application;
        verifier = IdentityVerifier.createVerifier(imContext, new InitListener() {
            @Override
            public void onInit(int errorCode) {
            }
        });
    }

    public void startUserOperation(String userId) {
        // String.valueOf turns null into "null", so two null ids compare equal. Only a change of
        // id replaces userId and cancels any session still running for the previous user.
        if (!String.valueOf(userId).equals(String.valueOf(this.userId))){
            this.userId = userId;
            if (verifier != null) {
                verifier.cancel();
            }
        }
    }

    /**
     * 注册声纹
     * @param listener
     */
    public void registerVoice(final RegisteListener listener) {
        // Starts a voice enrolment session for userId. The audio arrives afterwards through
        // setVoiceRegData and stopVoiceRegData, and each sample's answer comes back to this
        // listener.
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ivp");
        verifier.setParameter("sst" , "enroll");
        verifier.setParameter("auth_id" , userId);
        verifier.startWorking(new IdentityListener() {
            @Override
            public void onResult(IdentityResult identityResult, boolean islast) {
                org.json.JSONObject jsonResult;
                try {
                    // A result that cannot be parsed is reported to onRegisteError.
                    jsonResult = new JSONObject(identityResult.getResultString());
                } catch (Exception e) {
                    // Unreadable JSON and unreadable fields both report ERROR_INVALID_RESULT, so
                    // the listener sees the same code for either.
                    listener.onRegisteError(XFConstants.ModelType.MODEL_VOICE, new SpeechError(ERROR_INVALID_RESULT));
                    return;
                }
                int ret;
                try {
                    ret = jsonResult.getInt("ret");
                    if (ret == 0) {
                        // "suc" counts accepted samples and "rgn" the required number. Segments
                        // are zero-based, so mNumPwdSegs[suc] is the next prompt: rgn 5, suc 2
                        // gives the third segment. A parse error or out-of-range index is reported
                        // to onRegisteError by the catch below.
                        int success = Integer.parseInt(jsonResult.optString("suc"));
                        int rgn = Integer.parseInt(jsonResult.optString("rgn"));
                        // When suc reaches rgn, every sample is in and the enrolment result is
                        // passed on; otherwise the next segment is prompted. If no download filled
                        // mNumPwdSegs, it is null and the lookup ends in onRegisteError.
                        if (success == rgn) {
                            listener.onRegisteSucess(XFConstants.ModelType.MODEL_VOICE, identityResult);
                        } else {
                            // nextPwd receives the total required, the count accepted so far and
                            // the digits to read next.
                            listener.nextPwd(rgn, success,
                                    mNumPwdSegs[success]);
                        }
                    } else {
                        // A nonzero ret goes to onRegisteFail with that code, keeping service
                        // refusals apart from unreadable results.
                        listener.onRegisteFail(XFConstants.ModelType.MODEL_VOICE, new SpeechError(ret));
                    }
                } catch (Exception e) {
                    listener.onRegisteError(XFConstants.ModelType.MODEL_VOICE, new SpeechError(ERROR_INVALID_RESULT));
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Errors raised by the SDK for the session are passed on unchanged.
                listener.onRegisteError(XFConstants.ModelType.MODEL_VOICE, speechError);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }
        });
    }

    /**
     * 注册人脸
     * @param listener
     * @param data 人脸数据
     */
    public void registerFace(final RegisteListener listener,byte[] data) {
        // The parameters and listener are set before startWorking, and the full image is written
        // and closed right after it. One call therefore both starts and feeds the face enrolment.
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ifr");
        verifier.setParameter("sst" , "enroll");
        verifier.setParameter("auth_id" , userId);
        verifier.startWorking(new IdentityListener() {
            @Override
            public void onResult(IdentityResult identityResult, boolean islast) {
                try {
                    org.json.JSONObject jsonResult = new JSONObject(identityResult.getResultString());
                    int ret = jsonResult.getInt("ret");
                    // Face enrolment yields a single answer, so ret 0 alone counts as success.
                    if (ret == 0) {
                        listener.onRegisteSucess(XFConstants.ModelType.MODEL_FACE, identityResult);
                    } else {
                        listener.onRegisteFail(XFConstants.ModelType.MODEL_FACE, new SpeechError(ret));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onRegisteError(XFConstants.ModelType.MODEL_FACE, new SpeechError(ERROR_INVALID_RESULT));
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                listener.onRegisteError(XFConstants.ModelType.MODEL_FACE, speechError);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }
        });
        // The whole array is written in one call, and stopWrite then ends the face input.
        verifier.writeData("ifr", "", data, 0, data.length);
        verifier.stopWrite("ifr");

    }

    /**
     * 混合验证
     */
    public void mixedVerify(final  VerifyListener listener) {
        // Starts one verification that judges face and voice together. No data is sent until
        // setMixedVerifyData writes both inputs.
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ivp|ifr");
        verifier.setParameter("sst", "verify");
        verifier.setParameter("vcm" , "mix");
        verifier.setParameter("auth_id" , userId);
        verifier.startWorking(new IdentityListener() {
            @Override
            public void onResult(IdentityResult identityResult, boolean islast) {
                try {
                    org.json.JSONObject object = new JSONObject(identityResult.getResultString());
                    int ret = object.getInt("ret");
                    if (ret == 0) {
                        // decision is read with getString, so a result without it throws and
                        // reaches onError, as the missing scores do.
                        String decision = object.getString("decision");
                        // getDouble throws when a score is missing, so such a result is reported
                        // to onError by the catch below.
                        object.getDouble("face_score");
                        object.getDouble("voice_score");
                        object.getDouble("fusion_score");
                        // Only "accepted" (any case) counts as success; a nonzero ret is a
                        // failure.
                        if ("accepted".equalsIgnoreCase(decision)) {
                            listener.onSucess(XFConstants.ModelType.MODEL_MIXED, identityResult);
                        } else {
                            listener.onFail(XFConstants.ModelType.MODEL_MIXED, new SpeechError(ret));
                        }
                    } else {
                        listener.onFail(XFConstants.ModelType.MODEL_MIXED, new SpeechError(ret));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught here, so the JSON getters are the only source
                    // of onError from a result.
                    listener.onError(XFConstants.ModelType.MODEL_MIXED, new SpeechError(ERROR_INVALID_RESULT));
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                listener.onError(XFConstants.ModelType.MODEL_MIXED, speechError);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }
        });
    }

    /**
     * 写入混合验证数据: the face picture, then the spoken digits with the text that was read.
     * mixedVerify must have started the session.
     */
    public void setMixedVerifyData(byte[] imageData, String numPwd, byte[] voiceData, int length) {
        // The face data is written whole, while voice sends only the first length bytes of
        // voiceData. For numPwd "12345678" the voice parameters read "ptxt=12345678,pwdt=3,". Each
        // channel is closed with stopWrite right after its write.
        verifier.writeData("ifr", "", imageData, 0, imageData.length);
        verifier.stopWrite("ifr");
        verifier.writeData("ivp", "ptxt=" + numPwd + ",pwdt=3,", voiceData, 0, length);
        verifier.stopWrite("ivp");
    }

    /**
     * 人脸验证
     * @param listener
     * @param data 人脸数据
     */
    public void verifyFace(final VerifyListener listener, byte[] data) {
        // Follows registerFace's order of start-then-write, but with sst set to verify, so the
        // image is compared with the enrolled face model.
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ifr");
        verifier.setParameter("sst" , "verify");
        verifier.setParameter("auth_id" , userId);
        verifier.startWorking(new IdentityListener() {
            @Override
            public void onResult(IdentityResult identityResult, boolean islast) {
                try {
                    org.json.JSONObject object = new JSONObject(identityResult.getResultString());
                    int ret = object.getInt("ret");
                    // Unlike mixedVerify, decision is read with optString, so a missing decision
                    // is a failure with the returned ret rather than an error.
                    if (ret == 0 && "accepted".equalsIgnoreCase(object.optString("decision"))) {
                        listener.onSucess(XFConstants.ModelType.MODEL_FACE, identityResult);
                    } else {
                        listener.onFail(XFConstants.ModelType.MODEL_FACE, new SpeechError(ret));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(XFConstants.ModelType.MODEL_FACE, new SpeechError(ERROR_INVALID_RESULT));
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                listener.onError(XFConstants.ModelType.MODEL_FACE, speechError);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }
        });
        verifier.writeData("ifr", "", data, 0, data.length);
        verifier.stopWrite("ifr");
    }

    public void deleteVoiceModel(final RegisteListener listener) {
        // 构建删除模型消息，并发送
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ivp");
        verifier.setParameter("auth_id" , userId);
        // The outcome reaches the listener through onModelOper with OPER_DELETE and the ret read
        // from the JSON result.
        StringBuffer params2 = new StringBuffer();
        params2.append("pwdt=3" + ","); // 注册声纹设置为数字验证
        verifier.execute("ivp", "delete", params2.toString(),
                new IdentityListener() {
                    @Override
                    public void onResult(IdentityResult identityResult, boolean islast) {
                        // A result that cannot be parsed is reported as ERROR_INVALID_RESULT.
                        int ret = 0;
                        try {
                            org.json.JSONObject jsonResult = new JSONObject(identityResult.getResultString());
                             ret = jsonResult.getInt("ret");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ret = ERROR_INVALID_RESULT;
                        }
                        listener.onModelOper(XFConstants.ModelType.MODEL_VOICE, XFConstants.OperType.OPER_DELETE, ret);
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        // Only error code 10116 is passed on, reported as ret 0; any other error
                        // ends the delete without a callback.
                        if (speechError.getErrorCode() == 10116) {
                            listener.onModelOper(XFConstants.ModelType.MODEL_VOICE, XFConstants.OperType.OPER_DELETE, 0);
                        }
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

                    }
                });
    }

    public void queryVoiceModel(final RegisteListener listener) {
        // 构建查询模型消息，并发送
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ivp");
        verifier.setParameter("auth_id" , userId);
        StringBuffer params2 = new StringBuffer();
        params2.append("pwdt=3" + ","); // 注册声纹设置为数字验证
        // The value execute returns is only logged; the outcome comes through the listener.
        int result = verifier.execute("ivp", "query",params2.toString(),
                new IdentityListener() {
                    @Override
                    public void onResult(IdentityResult identityResult, boolean islast) {
                        int ret = 0;
                        try {
                            org.json.JSONObject jsonResult = new JSONObject(identityResult.getResultString());
                            ret = jsonResult.getInt("ret");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ret = ERROR_INVALID_RESULT;
                        }
                        // The raw ret is forwarded, so deciding whether a model exists is left to
                        // onModelOper.
                        listener.onModelOper(XFConstants.ModelType.MODEL_VOICE, XFConstants.OperType.OPER_QUERY, ret);
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        // Here 10116 is reported as 1, not the 0 that deleteVoiceModel uses, and
                        // other errors give no callback.
                        if (speechError.getErrorCode() == 10116) {
                            listener.onModelOper(XFConstants.ModelType.MODEL_VOICE, XFConstants.OperType.OPER_QUERY, 1);
                        }
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                    }
                });
        Log.i("ttttt", ""+result);
    }

    public void queryFaceModel(final RegisteListener listener) {
        // Works like queryVoiceModel, but for the face scene and with an empty parameter string.
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ifr");
        verifier.setParameter("auth_id" ,  userId);
        verifier.execute("ifr", "query",
                "", new IdentityListener() {

                    @Override
                    public void onResult(IdentityResult identityResult, boolean islast) {
                        int ret = 0;
                        try {
                            org.json.JSONObject jsonResult = new JSONObject(identityResult.getResultString());
                            ret = jsonResult.getInt("ret");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onModelOper(XFConstants.ModelType.MODEL_FACE, XFConstants.OperType.OPER_QUERY, ret);
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        // As in queryVoiceModel, only 10116 reaches the listener, as 1.
                        if (speechError.getErrorCode() == 10116) {
                            listener.onModelOper(XFConstants.ModelType.MODEL_FACE, XFConstants.OperType.OPER_QUERY, 1);
                        }
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

                    }
                });

    }

    /**
     * 下载声纹密码，并注册声纹
     * @param listener
     */
    public void downloadVoicePwd(final  RegisteListener listener) {
        // Fetches a digit password. On success it chains into registerVoice itself, so the caller
        // does not start voice enrolment separately.
        verifier.setParameter("params", null);
        verifier.setParameter("scenes" , "ivp");
        StringBuffer params2 = new StringBuffer();
        params2.append("pwdt=3" + ","); // 注册声纹设置为数字验证
        verifier.execute("ivp", "download", params2.toString(),
                new IdentityListener() {
                    @Override
                    public void onResult(IdentityResult identityResult, boolean islast) {
                        StringBuffer numberString = new StringBuffer();
                        try {
                            org.json.JSONObject object = new JSONObject(identityResult.getResultString());
                            // Without num_pwd, both password fields are cleared, so a password
                            // from an earlier download is not reused by registerVoice or
                            // setVoiceRegData.
                            if (!object.has("num_pwd")) {
                                mNumPwdSegs = null;
                                mNumPwd = null;
                                listener.onDownloadFail();
                                return;
                            }
                            JSONArray numberPwd = object
                                    .optJSONArray("num_pwd");
                            // Segments are joined with "-": ["1234","5678"] becomes "1234-5678".
                            // An empty array, or a num_pwd that is no array, throws here and counts
                            // as a failed download.
                            numberString.append(numberPwd.get(0));
                            // Starts at index 1 because element 0 was appended without a leading
                            // dash.
                            for (int i = 1; i < numberPwd.length(); i++) {
                                numberString.append("-" + numberPwd.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mNumPwdSegs = null;
                            mNumPwd = null;
                            listener.onDownloadFail();
                            return;
                        }
                        // 获取以"-"分隔的数字密码
                        mNumPwd = numberString.toString();
                        // For "1234-5678", mNumPwdSegs becomes {"1234", "5678"}, which
                        // registerVoice later indexes by the accepted-sample count.
                        mNumPwdSegs = mNumPwd.split("-");
                        // registerVoice starts the session before the listener hears of success.
                        // Audio can therefore be written as soon as mNumPwdSegs[0] is shown.
                        registerVoice(listener);
                        listener.onDownloadSucess(mNumPwdSegs[0]);
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        // A download error clears both password fields, as the JSON failure paths
                        // do.
                        mNumPwdSegs = null;
                        mNumPwd = null;
                        listener.onDownloadFail();
                    }
                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

                    }
                });
    }

    /**
     * 注册声纹
     * @param data
     */
    public void setVoiceRegData(RegisteListener listener, byte[] data,int length) {
        StringBuffer params2 = new StringBuffer();
        // With mNumPwd "1234-5678", the parameters read "rgn=5,ptxt=1234-5678,pwdt=3,". rgn comes
        // from NUM_REG_TRAIN_TIMES and ptxt carries the whole downloaded password.
        params2.append("rgn="+NUM_REG_TRAIN_TIMES + ",");
        params2.append("ptxt="+mNumPwd + ","); // 传入从密码服务中获取到的数字密码
        params2.append("pwdt=3" + ","); // 注册声纹设置为数字验证
        // Sends the first length bytes of data into the voice session that registerVoice opened,
        // so that session must already be running.
        verifier.writeData("ivp", params2.toString(), data, 0, length);
    }

    /**
     * 注册声纹，停止注册
     */
    public void stopVoiceRegData() {
        // Closes the voice input opened by registerVoice; the sample's answer then arrives in
        // registerVoice's listener.
        verifier.stopWrite("ivp");
    }
}
