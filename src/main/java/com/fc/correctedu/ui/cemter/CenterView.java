/*
 * Builds the scrollable user-center page. It inflates a layout of menu rows, shows the logged-in
 * user's real name, and turns each row tap into a chain message sent through the application. The
 * page opens nothing itself: course lists, exam records, logout and activity screens are all
 * requested by message id and argument, and the message handlers decide what appears. The
 * task-result callbacks are empty. A static helper also runs a chmod through a su shell and
 * reports whether that finished without an exception.
 */
package com.fc.correctedu.ui.cemter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.activity.FeedbackListActivity;
import com.fc.correctedu.activity.ModifyPwdActivity;
import com.fc.correctedu.activity.NoticeActivity;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.util.CommonData;

import java.io.DataOutputStream;

public class CenterView extends ScrollView implements View.OnClickListener, ITaskResultReceiver {

    /**
     * Every click goes out through this application's chain message dispatch.
     */
    private CorrectApplication imContext = CorrectApplication.getInstance();

    private LinearLayout btn_exam_course;
    private LinearLayout btn_sign_course;
    private LinearLayout btn_scores;
    private LinearLayout btn_notice;
    private LinearLayout btn_passed_course;
    private LinearLayout btn_feedback;
    private LinearLayout btn_exit;
    private LinearLayout btn_reset_pwd;
    private TextView tv_uname;

    /**
     * The view takes the application, not an Activity, as its context.
     */
    public CenterView() {
        super(CorrectApplication.getInstance());
        initView();
    }

    private void initView() {
        View view = inflate(CorrectApplication.getInstance(), R.layout.layout_center, null);
        // ScrollView is a FrameLayout subclass, so its child takes FrameLayout params. The width
        // fills the view and the height wraps, so the content can scroll when it is taller than
        // the view.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn_exam_course = (LinearLayout) view.findViewById(R.id.btn_exam_course);
        btn_exam_course.setOnClickListener(this);

        btn_sign_course = (LinearLayout) view.findViewById(R.id.btn_sign_course);
        btn_sign_course.setOnClickListener(this);

        btn_passed_course = (LinearLayout) view.findViewById(R.id.btn_passed_course);
        btn_passed_course.setOnClickListener(this);

        btn_scores = (LinearLayout) view.findViewById(R.id.btn_scores);
        btn_scores.setOnClickListener(this);

        btn_notice = (LinearLayout) view.findViewById(R.id.btn_notice);
        btn_notice.setOnClickListener(this);

        btn_feedback = (LinearLayout) view.findViewById(R.id.btn_feedback);
        btn_feedback.setOnClickListener(this);

        btn_exit = (LinearLayout) view.findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);

        btn_reset_pwd = (LinearLayout) view.findViewById(R.id.btn_reset_pwd);
        btn_reset_pwd.setOnClickListener(this);

        tv_uname = (TextView) view.findViewById(R.id.tv_uname);

        // The name is read once when the view is built and is not refreshed later. getUserInfo()
        // must be non-null at that point.
        tv_uname.setText(CorrectApplication.getInstance().getUserInfo().getRealName());

        // A ScrollView accepts a single direct child, so the whole inflated layout is added as one
        // view.
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one message. The argument is a course-status constant, an Activity
        // class, or null.
        switch (v.getId()) {
            case R.id.btn_scores:
                imContext.sendChainMessage(CommonData.MSG_GET_EXAM_RECORD, null);
                break;
            case R.id.btn_exit:
                // Logout is only requested by message; this view does nothing else on exit.
                imContext.sendChainMessage(CommonData.MSG_EXIT_ACCOUNT, null);
                break;
            case R.id.btn_sign_course:
                // MSG_GET_STATUS_COURSE_LIST is shared by three entries, told apart by the
                // COURSE_STATUS_ argument ("1", "2" or "3").
                imContext.sendChainMessage(CommonData.MSG_GET_STATUS_COURSE_LIST, CommonData.COURSE_STATUS_UNSIGN);
                break;
            case R.id.btn_feedback:
                // MSG_SHOW_ACTIVITY carries the Activity class to open, shared by feedback, notice
                // and password reset.
                imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, FeedbackListActivity.class);
                break;
            case R.id.btn_notice:
                imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, NoticeActivity.class);
                break;
            case R.id.btn_exam_course:
                imContext.sendChainMessage(CommonData.MSG_GET_STATUS_COURSE_LIST, CommonData.COURSE_STATUS_SCORE);
                break;
            case R.id.btn_passed_course:
                imContext.sendChainMessage(CommonData.MSG_GET_STATUS_COURSE_LIST, CommonData.COURSE_STATUS_PASSED);
                break;
            case R.id.btn_reset_pwd:
                imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, ModifyPwdActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {

    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {


    }

    /**
     * Starts a su shell, writes "chmod 755 " plus pkgCodePath and then "exit" to its stdin, and
     * waits for the shell to end. It returns false if starting su, writing or waiting throws; for
     * example, a device without su makes exec throw and the result is false. Otherwise it returns
     * true.
     */
    public static boolean upgradeRootPermission(String pkgCodePath) {
        Process process = null;
        DataOutputStream os = null;
        try {
            String cmd = "chmod 755 " + pkgCodePath;
            process = Runtime.getRuntime().exec("su"); //切换到root帐号
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            // "exit" ends the su shell, so waitFor can return instead of waiting on a shell that
            // stays open.
            os.writeBytes("exit\n");
            os.flush();
            // The exit code from waitFor is not checked; only an exception turns the result to
            // false.
            process.waitFor();
        } catch (Exception e) {
            return false;
        } finally {
            // Cleanup runs after both outcomes. Any exception from closing or destroying is
            // swallowed, so it cannot change the returned value.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }

}
