/*
 * Lets the user answer a questionnaire and submit it. onCreate shows a loading dialog and runs
 * InquireGetTask for the id from the intent. onUIReusltReceived then builds one view per question,
 * radio buttons for type 189 and check boxes for type 190, tagging each question view with its
 * QuestionItem and each button with its AnswerItem. On submit, getResultData reads those tags back
 * into a JSON array that InquireSubmitTask sends, and a success notice closes the screen. The back
 * key and the cancel button both go through the same leave-confirmation dialog.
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
import com.fc.correctedu.bean.InquireItem;
import com.fc.correctedu.bean.QuestionItem;
import com.fc.correctedu.task.InquireGetTask;
import com.fc.correctedu.task.InquireSubmitTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquireExamActivity extends CorrectBaseActivity implements
        ITaskResultReceiver, View.OnClickListener {
    private TextView tv_title;
    private TextView tv_des;
    /**
     * Holds one child view per displayed question, in question order, each tagged with its
     * QuestionItem. getResultData walks these children, so they must come only from
     * createRadioView or createCheckView.
     */
    private LinearLayout container_ques;
    private Button btn_cancel;
    private Button btn_submit;

    LayoutInflater inflater;

    /**
     * Read once in onCreate and reused as the questionnaire id of the submit task.
     */
    private String inquireId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_inquire);
        setTitle("调查问卷");

        // Built before any task result can arrive, because both view builders inflate with it.
        inflater = LayoutInflater.from(this);
        container_ques = (LinearLayout)findViewById(R.id.container_ques);

        tv_des = (TextView)findViewById(R.id.tv_des);
        tv_title = (TextView)findViewById(R.id.tv_title);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_submit = (Button)findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        inquireId = getIntent().getStringExtra("INTENT_KEY_INQUIRE_ID");
        // onUIReusltReceived closes this dialog on a failed request or after the questions are
        // built.
        imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载, 请稍候");
        taskManager.executeTask(new InquireGetTask(inquireId),this);
    }

    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

    /**
     * Receives both the load result and the submit result, and tells them apart by task class
     * after the shared failure checks.
     */
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        if (task instanceof  AJsonRequestTask
                && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED){
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        ResponseResult result = (ResponseResult)resultData;
        // A non-zero code, from either load or submit, shows the server's extra message and closes
        // the screen once the notice is confirmed.
        if (result.getResultCode() != 0) {

            showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        if (task instanceof  InquireGetTask){
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);

            InquireItem item = (InquireItem)result.getData();
            tv_title.setText(item.getTitle());
            tv_des.setText(item.getDes());

            List<QuestionItem> questionItems = item.getQuestionList();
            // Numbering follows the position in the full list, so a question of any other type is
            // skipped but still counted. If such a question sits second, the views read 1 - and 3
            // -.
            for (int i = 0; i < questionItems.size(); i++) {
                QuestionItem questionItem = questionItems.get(i);
                if (questionItem.getType() == 189){
                    View view = createRadioView(questionItem, i+1);
                    container_ques.addView(view);
                }else if(questionItem.getType() == 190){
                    View view = createCheckView(questionItem, i+1);
                    container_ques.addView(view);
                }
            }
        } else if(task instanceof  InquireSubmitTask){
            showNoticeDialog("提交成功", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    /**
     * Asks before leaving. Only the positive button finishes; the negative button does nothing
     * beyond letting the dialog close itself.
     */
    private void tryToExitExam(){
        AlertDialog d = new AlertDialog.Builder(this).create();
        d.setTitle("消息通知");
        d.setMessage("退出后该次考试无效,需要重新考试。确定吗？");
        d.setButton(AlertDialog.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        d.setButton(AlertDialog.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        d.show();
    }

    /**
     * The back key is always consumed and routed to the confirmation, so back never closes this
     * screen directly. Every other key gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            tryToExitExam();
            consumed = true;
        }else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                tryToExitExam();
                break;

            case R.id.btn_submit:
                try {
                    imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在提交, 请稍候");
                    // getResultData runs before the task is built. If a question is unanswered it
                    // throws, no submit task starts, the loader is closed and a notice
                    // (MSG_SHOW_NOTICE_DIALOG, after the loader's messages) names the question.
                    InquireSubmitTask task = new InquireSubmitTask(inquireId, getResultData());
                    imContext.getTaskManager().executeTask(task,this);
                } catch (ActionException e) {
                    imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
                    imContext.sendChainMessage(CommonData.MSG_SHOW_NOTICE_DIALOG, e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a single-choice question. item_radio is inflated without a parent, so container_ques
     * decides its layout when the view is added, and one RadioButton per answer is added to the
     * group in list order. Because they are children of one RadioGroup, at most one can be
     * checked, which getResultData relies on when it stops at the first checked button.
     */
    private View createRadioView(QuestionItem questionItem, int index) {
        View v = inflater.inflate(R.layout.item_radio, null);
        v.setTag(questionItem);
        TextView tv_q_title = (TextView)v.findViewById(R.id.tv_q_title);
        tv_q_title.setText(index + " - " + questionItem.getTitle());

        RadioGroup group = (RadioGroup)v.findViewById(R.id.group);
        List<AnswerItem> answerItemList = questionItem.getItemList();
        new Random().nextInt(answerItemList.size());
        for (int i = 0; i < answerItemList.size(); i++) {
            AnswerItem answerItem = answerItemList.get(i);
            RadioButton answerBtn = new RadioButton(this);
            answerBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            answerBtn.setText(answerItem.getText());
            answerBtn.setTag(answerItem);
            group.addView(answerBtn);
        }
        return v;
    }

    /**
     * Builds a multiple-choice question the same way, but the check boxes go into a plain
     * LinearLayout, so any number of them can be checked at once.
     */
    private View createCheckView(QuestionItem questionItem, int index) {
        View v = inflater.inflate(R.layout.item_check, null);
        v.setTag(questionItem);
        TextView tv_q_title = (TextView)v.findViewById(R.id.tv_q_title);
        tv_q_title.setText(index + " - " + questionItem.getTitle());

        LinearLayout container = (LinearLayout)v.findViewById(R.id.container);
        List<AnswerItem> answerItemList = questionItem.getItemList();
        for (AnswerItem answerItem : answerItemList) {
            CheckBox answerBtn = new CheckBox(this);
            answerBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            answerBtn.setText(answerItem.getText());
            answerBtn.setTag(answerItem);
            container.addView(answerBtn);
        }
        return v;
    }

    /**
     * Walks container_ques in display order and builds one JSON object per question, for example
     * [{"ques_id":"q1","answer_id":"a2"},{"ques_id":"q2","answer_id":"a1,a3"}]. The first
     * unanswered question throws ActionException with its title, so no partial array is returned
     * and later questions are not checked.
     */
    private String getResultData() throws ActionException{
        JSONArray array = new JSONArray();

        int length = container_ques.getChildCount();
        for (int i = 0; i < length; i++) {
            View itemView = container_ques.getChildAt(i);
            // The tag set by the view builders is the only link from a view back to its question
            // and its id.
            QuestionItem item = (QuestionItem)itemView.getTag();
            // Type 189 is read as a radio group, and every other view as a check-box container.
            // This matches the builders, since only types 189 and 190 get views.
            if (item.getType() == 189){
                RadioGroup group = (RadioGroup)itemView.findViewById(R.id.group);

                int temp = group.getChildCount();
                // An empty id marks no selection. The loop stops at the first checked button
                // because the group allows only one.
                String answerId = "";
                for (int j = 0; j < temp; j++) {
                    RadioButton radio = (RadioButton)group.getChildAt(j);
                    if (radio.isChecked()){
                        AnswerItem answerItem = (AnswerItem)radio.getTag();
                        answerId = answerItem.getId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(answerId)){
                    throw new ActionException("题目未作答:"+item.getTitle());
                }
                JSONObject obj = new JSONObject();
                // A JSONException becomes an ActionException, so the submit click's single catch
                // reports it with the question title.
                try {
                    obj.put("ques_id", item.getId());
                    obj.put("answer_id", answerId);
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ActionException("解析错误:"+item.getTitle());
                }
            }else{
                LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.container);

                int temp = layout.getChildCount();
                // Each checked id is appended followed by a comma: boxes a1 and a3 give "a1,a3,",
                // which is trimmed below to "a1,a3".
                StringBuilder answerId = new StringBuilder();
                for (int j = 0; j < temp; j++) {
                    CheckBox check = (CheckBox)layout.getChildAt(j);
                    if (check.isChecked()){
                        AnswerItem answerItem = (AnswerItem)check.getTag();
                        answerId.append(answerItem.getId());
                        answerId.append(",");
                    }
                }

                // An empty builder means no box was checked. Otherwise it holds at least one id
                // and a comma, so removing one character is always in range.
                if (TextUtils.isEmpty(answerId)){
                    throw new ActionException("题目未作答:"+item.getTitle());
                }
                // drop the trailing comma
                answerId.setLength(answerId.length() -1);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("ques_id", item.getId());
                    obj.put("answer_id", answerId.toString());
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ActionException("解析错误:"+item.getTitle());
                }
            }
        }
        return array.toString();
    }
}
