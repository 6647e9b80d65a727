/*
 * Base screen for activities that use the shared header. setContentView wraps the subclass layout
 * inside lay_base, wires the back and home buttons and keeps the title view for setTitle.
 * subHandleMessage turns chain messages into loading or notice dialogs, toasts, logout, URL
 * opening or the start of other screens, and passes unknown codes to the framework handler. The
 * helper methods build the notice, confirm, verify, message and loading dialogs that subclasses
 * and the message cases use.
 */
package com.fc.correctedu.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fc.base.util.MLog;
import com.fc.correctedu.R;
import com.fc.correctedu.activity.CourseDetailActivity;
import com.fc.correctedu.activity.CourseListActivity;
import com.fc.correctedu.activity.ExamRecordActivity;
import com.fc.correctedu.activity.LoginActivity;
import com.fc.correctedu.activity.MainActivity;
import com.fc.correctedu.activity.NewsActivity;
import com.fc.correctedu.activity.ScaleExamActivity;
import com.fc.correctedu.activity.ViewScaleActivity;
import com.fc.correctedu.ui.common.ConfirmDialog;
import com.fc.correctedu.ui.common.CorrectLoadingDialog;
import com.fc.correctedu.ui.common.DialogItemHolder;
import com.fc.correctedu.ui.common.NoticeDialog;
import com.fc.correctedu.ui.common.UpdateDialog;
import com.fc.correctedu.ui.common.VerifyDialog;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.bean.UpdateItem;

import java.util.List;

/**
 * 所有需要用到标头的Activity, 请直接继承这个Activity
 */
public class CorrectBaseActivity extends BaseActivity<CorrectApplication> {
    /**
     * These three views stay null until one of the setContentView overloads runs, and setTitle and
     * hideBackBtn need them.
     */
    private ImageView btn_back;
    private TextView tv_activity_title;
    private ImageView btn_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    /**
     * The shared frame becomes the real content; back finishes this screen, while home starts
     * MainActivity and then finishes this one.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.lay_base);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_activity_title = (TextView) findViewById(R.id.tv_activty_title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_home = (ImageView) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CorrectBaseActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        FrameLayout lay_activity_content = (FrameLayout) findViewById(R.id.lay_activity_content);
        // Inflating with a null parent drops the layout's own root layout parameters, so the
        // FrameLayout's defaults apply when it is added.
        View v = getLayoutInflater().inflate(layoutResID, null);
        lay_activity_content.addView(v);
    }

    /**
     * Writes to the header text view rather than the window title, so setContentView must have run
     * first.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_activity_title.setText(title);
    }

    /**
     * INVISIBLE keeps the buttons' space, so the header layout does not shift; both back and home
     * are hidden.
     */
    protected void hideBackBtn(){
        btn_back.setVisibility(View.INVISIBLE);
        btn_home.setVisibility(View.INVISIBLE);
    }

    /**
     * Same header setup as the layout-id overload, except that the caller's view is added as it
     * is.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.lay_base);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_activity_title = (TextView) findViewById(R.id.tv_activty_title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_home = (ImageView) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CorrectBaseActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        FrameLayout lay_activity_content = (FrameLayout) findViewById(R.id.lay_activity_content);
        lay_activity_content.addView(view);
    }

    /**
     * 不显示带标题的BaseActivity, 仅显示用户设置的内容.
     */
    protected void setNoTitleBarContentView(int layoutResID){
        // Calls the framework's setContentView directly, so the header fields stay null and
        // setTitle and hideBackBtn must not be called; BaseCaptureActivity uses this.
        super.setContentView(layoutResID);
    }

    /**
     * Each case casts msg.obj to the type it expects, so senders must pass a String, a Class, an
     * UpdateItem or a list of DialogItemHolder to match; codes not handled here go to the
     * framework handler.
     */
    @Override
    public void subHandleMessage(Message msg) {
        switch (msg.what){
            // 显示加载框
            case CommonData.MSG_SHOW_LOADING_DIALOG:{
                // If a loading dialog is already up, the message goes to the framework handler and
                // the break leaves the switch, so no second loading dialog opens; any other
                // visible dialog is dismissed before the new one is shown.
                if (currDialog != null && currDialog.isShowing()) {
                    if (currDialog instanceof CorrectLoadingDialog) {
                        super.subHandleMessage(msg);
                        break;
                    } else {
                        currDialog.dismiss();
                    }
                }
                String tip = (String) msg.obj;
                showLoadingDialog(tip);

            }
            break;
            // 显示提示框
            case CommonData.MSG_SHOW_NOTICE_DIALOG:{
                if (currDialog != null && currDialog.isShowing()) {
                    // As in the loading case, an open loading dialog sends the notice to the
                    // framework handler instead of being replaced.
                    if (currDialog instanceof CorrectLoadingDialog) {
                        super.subHandleMessage(msg);
                        break;
                    } else {
                        currDialog.dismiss();
                    }
                }
                String tip = (String) msg.obj;
                // With a null listener, confirming only closes the notice.
                showNoticeDialog(tip, null);
            }
            break;
            // 退出登录
            case CommonData.MSG_EXIT_ACCOUNT:{
                // Skipped on the login screen itself; otherwise the session and user are cleared
                // on the application, the remember flag is set to false with a synchronous commit,
                // and the login screen opens while this one finishes.
                if(!(this instanceof LoginActivity)){
                    imContext.setSession(null);
                    imContext.setUser(null);
                    imContext.getGlobalPreManager().edit().putBoolean("PRE_IS_REMEMBERR", false).commit();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            }
            // 打开课程详情
            case CommonData.MSG_VIEW_COURSE_DETAIL:{
                String courseId = (String)msg.obj;
                Intent intent = new Intent(this, CourseDetailActivity.class);
                // Target screens read their ids under these extra keys, so the key strings must
                // match on both sides.
                intent.putExtra("INTENT_KEY_COURSE_ID", courseId);
                startActivity(intent);
                break;
            }
            // 按班级打开课程列表
            case CommonData.MSG_GET_TYPE_COURSE_LIST:{
                String classId = (String)msg.obj;
                Intent intent = new Intent(this, CourseListActivity.class);
                intent.putExtra("INTENT_KEY_CLASS_ID", classId);
                startActivity(intent);
                break;
            }
            // 按状态打开课程列表
            case CommonData.MSG_GET_STATUS_COURSE_LIST:{
                String type = (String)msg.obj;
                Intent intent = new Intent(this, CourseListActivity.class);
                intent.putExtra("INTENT_KEY_COURSE_STATUS", type);
                startActivity(intent);
                break;
            }
            // 打开考试记录
            case CommonData.MSG_GET_EXAM_RECORD:{
                Intent intent = new Intent(this, ExamRecordActivity.class);
                startActivity(intent);
                break;
            }
            // 验证码错误
            case CommonData.MSG_VERIFY_INCORRECT:{
                showToast("验证码输入错误, 请重新输入");
                break;
            }
            // 显示Toast
            case CommonData.MSG_SHOW_TOAST:
            // File progress messages share the toast path, so their obj must also be a String.
            case CommonData.MSG_SEND_FILE_PERCENT:{
                String tip = (String) msg.obj;
                showToast(tip);
                break;
            }
            // 查看量表
            case CommonData.MSG_VIEW_SCALE:{
                String scaleId = (String )msg.obj;
                Intent intent = new Intent(this, ViewScaleActivity.class);
                intent.putExtra("INTENT_KEY_SCALE_ID", scaleId);
                startActivity(intent);
                break;
            }
            // 开始量表考试
            case CommonData.MSG_SCALE_EXAM:{
                String scaleId = (String )msg.obj;
                Intent intent = new Intent(this, ScaleExamActivity.class);
                intent.putExtra("INTENT_KEY_SCALE_ID", scaleId);
                startActivity(intent);
                break;
            }
            case CommonData.MSG_VERIFY_CORRECT:{
                // Consumed with no action, which also keeps it from reaching the framework
                // handler.
                break;
            }
            // 打开新闻
            case CommonData.MSG_NEWS_DETAIL:{
                String newsId = (String)msg.obj;
                Intent intent = new Intent(this, NewsActivity.class);
                intent.putExtra("INTENT_KEY_NEWS_ID", newsId);
                startActivity(intent);
                break;
            }
            // 显示更新对话框
            case 103:{
                    UpdateItem item = (UpdateItem)msg.obj;
                    // A null update item shows nothing.
                    if(item != null) {
                        new UpdateDialog(this, item).show();
                    }
                    break;
                }
            // 登录超时
            case 104:{
                // Confirming sends MSG_SHOW_ACTIVITY with LoginActivity, which the next case turns
                // into a plain start of the login screen; this screen is not finished.
                showNoticeDialog("登陆状态已超时, 请重新登陆", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, LoginActivity.class);
                    }
                });
                break;
            }
            // 打开指定的Activity
            case CommonData.MSG_SHOW_ACTIVITY:{
                // msg.obj must be a Class object for the screen to start.
                Class clazz = (Class<? extends CorrectBaseActivity>)msg.obj;
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
                break;
            }
            // 显示选择对话框
            case CommonData.MSG_SHOW_ITEMS_DIALOG:{
                List<DialogItemHolder> items = (List<DialogItemHolder>)msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Labels keep the list order, so the tapped position picks the holder at the same
                // index: tapping the second label calls itemArray[1].listener with which equal to
                // 1.
                final DialogItemHolder[] itemArray = items.toArray(new DialogItemHolder[items.size()]);
                String[] textArray = new String[itemArray.length];
                for(int i = 0; i < itemArray.length; i++){
                    textArray[i] = itemArray[i].text;
                }
                builder.setItems(textArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemArray[which].listener.onClick(dialog, which);
                    }
                });
                builder.show();
                break;
            }
            // 用浏览器打开链接
            case CommonData.MSG_VIEW_URL:{
                String url = (String)msg.obj;
                // Null or empty URLs are ignored; ACTION_VIEW lets the system choose an app for
                // the link.
                if(!TextUtils.isEmpty(url)){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            }
            default:
                super.subHandleMessage(msg);
                break;
        }
    }

    /**
     * The listener runs on confirm and may be null, as the notice case passes it.
     */
    protected void showNoticeDialog(String msg, DialogInterface.OnClickListener listener){
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setContentText(msg);
        dialog.setConfirmListener(listener);
        dialog.show();
    }

    /**
     * 弹出一个弹窗让用户重新验证用户密码
     */
    protected void showVerifyDialog(){
        VerifyDialog dialog = new VerifyDialog(this);
        dialog.show();
    }

    /**
     * The positive button forwards to confirmListener, which must therefore be non-null; the
     * negative button does nothing beyond the dismissal that AlertDialog performs by default.
     */
    protected void showMessageDialog(String msg,final DialogInterface.OnClickListener confirmListener){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("消息通知");
        dialog.setMessage(msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmListener.onClick(dialog, which);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Same role as showMessageDialog but uses the app's ConfirmDialog, and the listener is handed
     * over as given.
     */
    protected void showMessageDialog2(String msg,final DialogInterface.OnClickListener confirmListener){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(msg);
        dialog.setConfirmListener(confirmListener);
        dialog.show();
    }

    /**
     * Reached only from the MSG_SHOW_LOADING_DIALOG case; the tip is logged and shown in a new
     * CorrectLoadingDialog.
     */
    private void showLoadingDialog(String tip){
        MLog.i("showLaoding" + tip);
        CorrectLoadingDialog dialog = new CorrectLoadingDialog(this, tip);
        dialog.show();
    }

    /**
     * Adds no menu items and returns the framework's result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
