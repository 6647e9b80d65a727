/*
 * Handles sign-in. On creation it closes every other activity, builds the form and runs a system
 * init task whose result restores remembered credentials. Tapping login shows a loading dialog and
 * checks storage, phone-state and microphone permissions in turn, requesting whichever is missing
 * and re-checking from onRequestPermissionsResult; a LoginTask is sent only once all pass. A
 * successful login stores the session and user, starts the verification helper, saves or clears
 * remembered credentials and opens MainActivity. Separately, onModelOper forwards the user to
 * verification or registration based on face-model query and delete reports.
 */
package com.fc.correctedu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.UserInfoItem;
import com.fc.correctedu.task.LoginTask;
import com.fc.correctedu.util.CommonData;
import com.fc.xflib.base.RegisteListener;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.task.SystemInitTask;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

import java.util.Arrays;

/**
 * 登录类
 */
public class LoginActivity extends CorrectBaseActivity implements View.OnClickListener,
        ITaskResultReceiver, RegisteListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关闭所有Activity,准备重新登录
        imContext.closeAllActivitys();
        setNoTitleBarContentView(R.layout.layout_login);
        //登录用户名，密码,登录
        et_log_user = (EditText) findViewById(R.id.et_log_name);
        et_log_pwd = (EditText) findViewById(R.id.et_password);
        btn_login_ok = (Button) findViewById(R.id.btn_login_ok);
        btn_login_ok.setOnClickListener(this);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        btn_forget = (TextView) findViewById(R.id.btn_forget);
        btn_forget.setOnClickListener(this);
        //系统初始化
        taskManager.executeTask(new SystemInitTask(CorrectApplication.getInstance()), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_ok:
                // The dialog stays up while permission prompts are answered, and the failure paths
                // in onUIReusltReceived close it.
                imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在登录, 请稍候");
                checkAllPermissions();
                break;
        }
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        //网络请求失败
        if (task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            // The loading dialog from the login click is closed first, and confirming the error
            // notice closes the login screen itself.
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            //登录请求
            if (task instanceof LoginTask) {
                //回应参数
                ResponseResult result = (ResponseResult) resultData;
                //登录失败
                if (result.getResultCode() != 0) {
                    // A rejected login keeps the form open and shows the server's message as a
                    // toast, so the user can try again.
                    imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
                    showToast(result.getExtraMessage());
                } else {
                    //解析请求回应参数
                    UserInfoItem userInfo = (UserInfoItem) result.getData();
                    //缓存登录Session
                    imContext.setSession(userInfo.getUserSession());
                    //设置登录对象
                    imContext.setUser(userInfo);
                    //初始化校验组件
                    VerifyHelper.getInstance().startUserOperation(userName);
                    // Continues to onLoginSuccess, which saves or clears remembered credentials
                    // and moves on to MainActivity.
                    checkModel();
                }
            } else if (task instanceof SystemInitTask) {
                // Saved credentials are restored only when the flag is set and both saved strings
                // are non-empty. These keys must match the ones onLoginSuccess writes.
                boolean isRemember = imContext.getGlobalPreManager().getBoolean("PRE_IS_REMEMBERR",false);
                if(isRemember){
                    String remName = imContext.getGlobalPreManager().getString("PRE_LOCAL_USERNAME","");
                    String remPwd = imContext.getGlobalPreManager().getString("PRE_LOCAL_PASSWORD","");
                    if(!TextUtils.isEmpty(remName)&&!TextUtils.isEmpty(remPwd)){
                        cb_remember.setChecked(true);
                        et_log_pwd.setText(remPwd);
                        et_log_user.setText(remName);
                    }
                }
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

    /**
     * Request codes for the single-permission requests. onRequestPermissionsResult ignores the
     * request code, so these are handled the same as the 0x10 full request.
     */
    private static final int PERMISSION_CODE_WRITE_EXTERNAL_STORAGE = 1002;
    private static final int PERMISSION_CODE_READ_PHONE_STATE = 1001;
    /**
     * Set from the form just before LoginTask is sent. It is then reused for the verification
     * helper and as the user id passed to the next activity.
     */
    String userName;

    /**
     * Checks permissions in a fixed order and stops at the first gap: storage, then phone state
     * (each needs both the runtime grant and the app-op), then the microphone. Each gap issues a
     * request whose answer re-enters this method through onRequestPermissionsResult, so one login
     * click can take several rounds before LoginTask runs.
     */
    private void checkAllPermissions() {
        //SD卡
        int perm1 = ContextCompat.checkSelfPermission(this, Manifest.permission.
                WRITE_EXTERNAL_STORAGE);
        if (perm1 == PackageManager.PERMISSION_GRANTED
                && checkOpsPermission(AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE)) {
            //获取设备ID
            int perm2 = ContextCompat.checkSelfPermission(this, Manifest.permission.
                    READ_PHONE_STATE);
            if (perm2 == PackageManager.PERMISSION_GRANTED && checkOpsPermission(AppOpsManager.OPSTR_READ_PHONE_STATE)) {
                //录音
                int permission_audio = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO);
                //未授权
                if (permission_audio != PackageManager.PERMISSION_GRANTED) {
                    // A missing microphone grant triggers one request for the whole set, under
                    // code 0x10.
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.LOCATION_HARDWARE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_SETTINGS,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA,
                            }
                            , 0x10);
                } else {
                    MLog.i("全部授权成功");
                    // The fields are read only once every check passes, so the credentials sent
                    // are whatever the form holds at that moment.
                    userName = et_log_user.getEditableText().toString();
                    //根据入参获取登录请求对象
                    String pwd = et_log_pwd.getEditableText().toString();
                    taskManager.executeTask(new LoginTask(userName, pwd), this);
                    MLog.i("user:" + userName);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_CODE_READ_PHONE_STATE);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns whether the app-op for permission is allowed for this app's uid and package. If any
     * exception is thrown, the check counts as passed.
     */
    private boolean checkOpsPermission(String permission) {
        try {
            AppOpsManager ops = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            MLog.i(permission);
            int mode = ops.checkOpNoThrow(permission, android.os.Process.myUid(), getPackageName());
            MLog.i(mode);
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        // the full request is made for the microphone: its result decides; an interrupted
        // request (no results) counts as refused
        int i = Math.max(0, Arrays.asList(permissions).indexOf(Manifest.permission.RECORD_AUDIO));
        // For the full request RECORD_AUDIO sits at index 6 of 8, so grantResults[6] decides. For
        // a single storage or phone-state request indexOf gives -1, which is clamped to 0, so that
        // request's only result decides.
        if (grantResults.length == 0 || grantResults[i] == PackageManager.PERMISSION_DENIED) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("消息通知");
            dialog.setMessage("请对应用进行授权,否则无法正常使用");
            // Confirming restarts the permission chain from the first check; cancelling closes the
            // login screen.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkAllPermissions();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            );
            dialog.show();
        } else {
            // A grant moves on to the next check in the chain, or sends the login once all checks
            // pass.
            checkAllPermissions();
        }
        // The base handler runs after this one, whichever branch was taken.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * These RegisteListener callbacks, like nextPwd, are left empty, and only onModelOper acts on
     * its report.
     */
    @Override
    public void onDownloadSucess(String newPwd) {

    }

    @Override
    public void onDownloadFail() {

    }

    @Override
    public void onRegisteSucess(XFConstants.ModelType modleType, IdentityResult result) {

    }

    @Override
    public void onRegisteFail(XFConstants.ModelType modleType, SpeechError error) {

    }

    @Override
    public void onRegisteError(XFConstants.ModelType modleType, SpeechError error) {

    }

    @Override
    public void onModelOper(XFConstants.ModelType modleType, XFConstants.OperType operType, int ret) {
        // A face-model query returning 0 opens CorrectVerifyActivity, and any other code deletes
        // the voice model. Queries for other model types are ignored. An OPER_DELETE report of any
        // model type and code opens CorrectRegActivity. Both transitions pass userName and close
        // this screen.
        switch (operType) {
            case OPER_QUERY:
                if (modleType == XFConstants.ModelType.MODEL_FACE) {
                    if (0 == ret) {
                        Intent intent = new Intent(this, CorrectVerifyActivity.class);
                        intent.putExtra("INTENT_KEY_USER_ID", userName);
                        startActivity(intent);
                        finish();
                    } else {
                        //人脸库异常则人声库也无意义
                        VerifyHelper.getInstance().deleteVoiceModel(this);
                    }
                }
                break;
            case OPER_DELETE:
                Intent intent = new Intent(this, CorrectRegActivity.class);
                intent.putExtra("INTENT_KEY_USER_ID", userName);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void nextPwd(int totalTime, int count, String newPwd) {

    }

    private Button btn_login_ok;
    private CheckBox cb_remember;
    private TextView btn_forget;

    private void checkModel() {
        onLoginSuccess();
    }

    private EditText et_log_user;
    private EditText et_log_pwd;

    private void onLoginSuccess() {
        // With remember checked, userName is re-read from the form, and the name, password and
        // flag are each written with a separate commit. Otherwise only the flag is cleared, so any
        // earlier saved name and password stay stored but are not restored, since the
        // SystemInitTask branch checks the flag first.
        boolean isReember = cb_remember.isChecked();
        if(isReember){
            userName = et_log_user.getEditableText().toString();
            String pwd = et_log_pwd.getEditableText().toString();
            imContext.getGlobalPreManager().edit().putString("PRE_LOCAL_USERNAME",userName).commit();
            imContext.getGlobalPreManager().edit().putString("PRE_LOCAL_PASSWORD",pwd).commit();
            imContext.getGlobalPreManager().edit().putBoolean("PRE_IS_REMEMBERR",true).commit();
        }else {
            imContext.getGlobalPreManager().edit().putBoolean("PRE_IS_REMEMBERR",false).commit();
        }
        // The user id extra carries userName to MainActivity, and finishing removes the login
        // screen from the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("INTENT_KEY_USER_ID", userName);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsu = false;
        // Back closes the login screen directly and reports the key as consumed, while every other
        // key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isConsu = true;
        } else {
            isConsu = super.onKeyDown(keyCode, event);
        }
        return isConsu;
    }
}
