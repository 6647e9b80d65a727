/*
 * Loads the exam for one course, shows each question as a radio or checkbox block, and submits the
 * chosen answers. onCreate starts GetExamDetailTask with the course id from the intent. Its result
 * adds one child view per question to container_ques, tagging the view with its QuestionItem and
 * each option button with its AnswerItem. On submit, getResultData reads those tags back into a
 * JSON array for SubmitExamTask, whose result is shown as a score dialog that closes the screen.
 * The back key and the cancel button both ask for confirmation before leaving, because leaving
 * voids the attempt.
 */
package com.fc.correctedu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.ExamItem;
import com.fc.correctedu.bean.ExamResult;
import com.fc.correctedu.bean.QuestionItem;
import com.fc.correctedu.task.GetExamDetailTask;
import com.fc.correctedu.task.SubmitExamTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener {

    private TextView tv_title, tv_score, tv_des;
    private LinearLayout container_ques;
    private Button btn_cancel, btn_submit;
    /**
     * Created in onCreate; the two create*View methods need it, so they must not run before
     * onCreate.
     */
    LayoutInflater inflater;
    /**
     * The same id is used to fetch the exam and to submit its answers.
     */
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exam);
        setTitle("课程考试");
        inflater = LayoutInflater.from(this);
        container_ques = (LinearLayout) findViewById(R.id.container_ques);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        courseId = getIntent().getStringExtra("INTENT_KEY_COURSE_ID");
        taskManager.executeTask(new GetExamDetailTask(courseId), this);
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        if (task instanceof AJsonRequestTask &&
                task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            // dismiss the waiting dialog
            this.imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            // The null listener leaves the screen open after the notice, unlike the result-code
            // failure below, which finishes it.
            showNoticeDialog(task.exception.getLocalizedMessage(), null);
        } else {
            // Every other result is cast to ResponseResult; a code other than 0 shows the server's
            // extra message and finishes on dismiss.
            ResponseResult result = (ResponseResult) resultData;
            if (result.getResultCode() != 0) {
                showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                if (task instanceof GetExamDetailTask) {
                    ExamItem item = (ExamItem) result.getData();
                    tv_title.setText(item.getTitle());
                    tv_score.setText("总分：" + item.getTotalScore() + "（" + item.getPassScore() + "分及格）");
                    tv_des.setText(item.getDes());
                    List<QuestionItem> questionItems = item.getItemList();
                    // Questions whose type is neither 189 nor 190 get no view, so they are neither
                    // shown nor submitted.
                    for (QuestionItem questionItem : questionItems) {
                        // 189: single choice, 190: multiple choice
                        if (questionItem.getType() == 189) {
                            View view = createRadioView(questionItem);
                            container_ques.addView(view);
                        } else if (questionItem.getType() == 190) {
                            View view = createCheckView(questionItem);
                            container_ques.addView(view);
                        }
                    }
                } else if (task instanceof SubmitExamTask) {
                    ExamResult examResult = (ExamResult) result.getData();
                    StringBuilder sb = new StringBuilder();
                    // For example, score 80 with exam code 1 reads "您本次考试的得分为:80分,成功通过该门考试!"; any
                    // exam code other than 1 gets the failure text.
                    sb.append("您本次考试的得分为:" + examResult.getScore() + "分,");
                    if (examResult.getExamCode() == 1) {
                        sb.append("成功通过该门考试!");
                    } else {
                        sb.append("未通过考试, 请重新进行考试!");
                    }
                    showMessageDialog2(sb.toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

    private void tryToExitExam() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("消息通知");
        dialog.setMessage("退出后该次考试无效,需要重新考试。确定吗？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so only the dialog's confirm button can
        // finish the exam; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryToExitExam();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                tryToExitExam();
                break;
            case R.id.btn_submit:
                // An unanswered question stops submission before any request is sent, and the
                // notice names it.
                try {
                    String resultData = getResultData();
                    taskManager.executeTask(new SubmitExamTask(courseId, resultData), this);
                } catch (ActionException e) {
                    e.printStackTrace();
                    showNoticeDialog(e.getMessage(), null);
                }
                break;
        }
    }

    private View createRadioView(final QuestionItem questionItem) {
        // Inflated without a parent; it is attached when the caller adds it to container_ques.
        View view = inflater.inflate(R.layout.item_radio, null);
        view.setTag(questionItem);
        TextView tv_q_title = (TextView) view.findViewById(R.id.tv_q_title);
        tv_q_title.setText(questionItem.getTitle() + "(" + questionItem.getScore() + "分)");
        // Options go into a RadioGroup, so checking one unchecks the rest and at most one answer
        // is chosen.
        RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
        List<AnswerItem> answerItemList = questionItem.getItemList();
        for (AnswerItem answerItem : answerItemList) {
            RadioButton answerBtn = new RadioButton(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            answerBtn.setLayoutParams(params);
            answerBtn.setText(answerItem.getText());
            // getResultData reads this tag back to get the answer id.
            answerBtn.setTag(answerItem);
            group.addView(answerBtn);
        }
        return view;
    }

    /**
     * Same layout as the radio block, but the CheckBoxes sit in a plain LinearLayout, so any
     * number of them can be checked at once.
     */
    private View createCheckView(QuestionItem questionItem) {
        View view = inflater.inflate(R.layout.item_check, null);
        view.setTag(questionItem);
        TextView tv_q_title = (TextView) view.findViewById(R.id.tv_q_title);
        tv_q_title.setText(questionItem.getTitle() + "(" + questionItem.getScore() + "分)");
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        List<AnswerItem> answerItemList = questionItem.getItemList();
        for (AnswerItem answerItem : answerItemList) {
            CheckBox answerBtn = new CheckBox(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            answerBtn.setLayoutParams(params);
            answerBtn.setText(answerItem.getText());
            answerBtn.setTag(answerItem);
            container.addView(answerBtn);
        }
        return view;
    }

    /**
     * Walks container_ques in display order and relies on every child carrying a QuestionItem tag,
     * which holds because only the two create*View methods add children. Non-189 questions take
     * the checkbox branch, which here means type 190. Throws on the first unanswered question or
     * JSON error, so nothing is returned for partial answers.
     */
    private String getResultData() throws ActionException {
        JSONArray array = new JSONArray();
        int length = container_ques.getChildCount();
        for (int i = 0; i < length; i++) {
            View itemView = container_ques.getChildAt(i);
            QuestionItem item = (QuestionItem) itemView.getTag();
            if (item.getType() == 189) {
                RadioGroup group = (RadioGroup) itemView.findViewById(R.id.group);
                int temp = group.getChildCount();
                // An empty string stands for "nothing selected"; the first checked button is
                // taken.
                String answerId = "";
                for (int j = 0; j < temp; j++) {
                    RadioButton radio = (RadioButton) group.getChildAt(j);
                    if (radio.isChecked()) {
                        AnswerItem answerItem = (AnswerItem) radio.getTag();
                        answerId = answerItem.getId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(answerId)) {
                    throw new ActionException("题目未作答:" + item.getTitle());
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("ques_id", item.getId());
                    obj.put("answer_id", answerId);
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ActionException("解析错误:" + item.getTitle());
                }
            } else {
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.container);
                int temp = layout.getChildCount();
                // Checked answer ids are joined with commas; for example, checking options with
                // ids 3 and 5 builds "3,5," and then "3,5".
                StringBuilder answerId = new StringBuilder();
                for (int j = 0; j < temp; j++) {
                    CheckBox check = (CheckBox) layout.getChildAt(j);
                    if (check.isChecked()) {
                        AnswerItem answerItem = (AnswerItem) check.getTag();
                        answerId.append(answerItem.getId());
                        answerId.append(",");
                    }
                }
                // The empty check runs before trimming, so setLength below never gets -1.
                if (TextUtils.isEmpty(answerId)) {
                    throw new ActionException("题目未作答:" + item.getTitle());
                }
                // drop the trailing comma
                answerId.setLength(answerId.length() - 1);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("ques_id", item.getId());
                    obj.put("answer_id", answerId.toString());
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ActionException("解析错误:" + item.getTitle());
                }
            }
        }
        // Each element has the form {"ques_id": question id, "answer_id": answer id or
        // comma-joined ids}.
        return array.toString();
    }

}
