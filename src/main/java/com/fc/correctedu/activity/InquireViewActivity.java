/*
 * Shows a questionnaire read-only, with no submit path. onCreate shows a loading dialog and runs
 * InquireViewTask for the id from the intent. onUIReusltReceived checks for a failed request and
 * for a non-zero result code, each of which shows a notice that closes the screen, and then builds
 * one view per question. Type 190 lists every answer as a check box, and every other type shows
 * one pre-checked radio button built from the question's getMyItem.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.InquireItem;
import com.fc.correctedu.bean.QuestionItem;
import com.fc.correctedu.task.InquireViewTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

import java.util.List;

public class InquireViewActivity extends CorrectBaseActivity implements
        ITaskResultReceiver{
    private TextView tv_title;
    private TextView tv_des;
    /**
     * One child per question, in list order, each tagged with its QuestionItem.
     */
    private LinearLayout container_ques;

    LayoutInflater inflater;

    private String inquireId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_inquire);
        setTitle("课程考试");

        inflater = LayoutInflater.from(this);
        container_ques = (LinearLayout)findViewById(R.id.container_ques);

        tv_des = (TextView)findViewById(R.id.tv_des);
        tv_title = (TextView)findViewById(R.id.tv_title);

        inquireId = getIntent().getStringExtra("INTENT_KEY_INQUIRE_ID");
        // Closed again on a failed request or once the question views are built.
        imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载, 请稍候");
        taskManager.executeTask(new InquireViewTask(inquireId),this);
    }

    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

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
        if (result.getResultCode() != 0) {

            showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        if (task instanceof  InquireViewTask){
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);

            InquireItem item = (InquireItem)result.getData();
            tv_title.setText(item.getTitle());
            tv_des.setText(item.getDes());

            List<QuestionItem> questionItems = item.getQuestionList();
            // Numbers run from 1 by list position, so the third question reads 3 - followed by its
            // title.
            for (int i = 0; i < questionItems.size(); i++) {
                QuestionItem questionItem = questionItems.get(i);
                // Unlike the exam screen, no type is skipped. Anything other than 190, including
                // 189, becomes a radio view, so every question in the list is numbered and shown.
                if (questionItem.getType() == 190){
                    View view = createCheckView(questionItem, i+1);
                    container_ques.addView(view);
                }else{
                    View view = createRadioView(questionItem, i+1);
                    container_ques.addView(view);
                }
            }

        }
    }

    /**
     * Shows only the answer returned by getMyItem, as a single RadioButton inside the group rather
     * than all options, so the group always holds exactly one button.
     */
    private View createRadioView(QuestionItem questionItem, int index) {
        View v = inflater.inflate(R.layout.item_radio, null);
        v.setTag(questionItem);

        TextView tv_q_title = (TextView)v.findViewById(R.id.tv_q_title);
        tv_q_title.setText(index + " - " + questionItem.getTitle());

        RadioGroup group = (RadioGroup)v.findViewById(R.id.group);
        AnswerItem answerItem = questionItem.getMyItem();
        RadioButton answerBtn = new RadioButton(this);
        answerBtn.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        answerBtn.setText(answerItem.getText());
        answerBtn.setTag(answerItem);
        // Checking the lone button makes the chosen answer appear selected, and the group has no
        // other button to switch to.
        answerBtn.setChecked(true);
        group.addView(answerBtn);

        return v;
    }

    private View createCheckView(QuestionItem questionItem, int index) {
        View v = inflater.inflate(R.layout.item_check, null);
        v.setTag(questionItem);

        TextView tv_q_title = (TextView)v.findViewById(R.id.tv_q_title);
        tv_q_title.setText(index + " - " + questionItem.getTitle());

        LinearLayout container = (LinearLayout)v.findViewById(R.id.container);
        // Every option of a multiple-choice question gets one check box, added in list order.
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

}
