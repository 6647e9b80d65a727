/*
 * Shows a finished scale exam in read-only form: onCreate reads the scale id from the launching
 * intent, shows a loading dialog and runs ViewScaleTask. onUIReusltReceived then either reports a
 * failure and closes the screen, or fills in the title, the description, one view per question and
 * the evaluation rows. createCheckView and createRadioView build the question views and
 * createEvalView builds the evaluation rows. All three use the inflater set in onCreate, and their
 * views are appended in list order to the two containers.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fc.correctedu.bean.EvalItem;
import com.fc.correctedu.bean.ScaleBean;
import com.fc.correctedu.bean.ScaleQuestion;
import com.fc.correctedu.task.ViewScaleTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

import java.util.List;

public class ViewScaleActivity extends CorrectBaseActivity implements ITaskResultReceiver{
    /**
     * Id passed to ViewScaleTask; it is read from the "INTENT_KEY_SCALE_ID" extra, the same key
     * CorrectBaseActivity fills when it opens this screen for MSG_VIEW_SCALE.
     */
    private String scaleId;

    /**
     * Receives one view per question, in the order of the question list.
     */
    private LinearLayout container_ques;
    private LinearLayout container_eval;
    private TextView tv_des;
    private TextView tv_title;
    /**
     * Set in onCreate and shared by the three create methods, so they only work after onCreate has
     * run.
     */
    LayoutInflater inflater;
    private TextView tv_scale_total_eval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_scale);
        // Must come after setContentView, because the base class looks up the title view there.
        setTitle("课程考试");;
        inflater = LayoutInflater.from(this);
        container_ques = (LinearLayout)findViewById(R.id.container_ques);
        container_eval = (LinearLayout)findViewById(R.id.container_eval);
        tv_des = (TextView)findViewById(R.id.tv_des);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_scale_total_eval = (TextView)findViewById(R.id.tv_scale_total_eval);
        scaleId = getIntent().getStringExtra("INTENT_KEY_SCALE_ID");
        // 显示加载框
        imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载, 请稍候");
        // This activity is the receiver, so the result comes back through onUIReusltReceived.
        taskManager.executeTask(new ViewScaleTask(scaleId),this);
    }

    @Override
    public void onUIReusltReceived(AActionTask action, Object resultData) {
        // A JSON task that did not complete counts as failed: the loading dialog is closed, the
        // exception text is shown, and confirming the dialog finishes the screen.
        if(action instanceof AJsonRequestTask && action.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED){
            // 关闭加载框
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(action.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }else{
            // On every other path resultData is cast to ResponseResult; code 0 means success, and
            // any other code shows the server's extra message and finishes the screen on confirm.
            ResponseResult result = (ResponseResult)resultData;
            if(result.getResultCode() != 0){
                showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                return;
            }else{
                    if(action instanceof ViewScaleTask){
                        imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
                        ScaleBean item = (ScaleBean)result.getData();
                        tv_title.setText(item.getTitle());
                        tv_des.setText(item.getDes());
                        List<ScaleQuestion> questionItems = item.getQuestionList();
                        // Numbering starts at 1, so the third question in the list is shown as "3
                        // - " followed by its title.
                        for(int i = 0; i < questionItems.size(); i++){
                            ScaleQuestion questionItem = questionItems.get(i);
                            View view = null;
                            // 190 为多选题, 其余按单选题显示
                            if(questionItem.getType() == 190){
                                view = createCheckView(questionItem, i + 1);
                                container_ques.addView(view);
                            }else{
                                view = createRadioView(questionItem, i + 1);
                                container_ques.addView(view);
                            }
                        }

                        // The overall result goes into its own text view, then each group
                        // evaluation is appended as a title and result row.
                        tv_scale_total_eval.setText(item.getTotalEval().result);
                        List<EvalItem> groupEvalItems = item.getGroupEvals();
                        for(EvalItem eval : groupEvalItems){
                            View view = createEvalView(eval);
                            container_eval.addView(view);
                        }

                    }
            }
        }
    }

    /**
     * Progress updates are ignored; only the final result is used.
     */
    @Override
    public void onProgressChanged(AActionTask action, long current, long max, Object attach) {

    }

    /**
     * Builds one row holding an evaluation's title and its result text.
     */
    private View createEvalView(EvalItem item){
        View view = inflater.inflate(R.layout.item_scale_eval, null);
        TextView tv_eval_item_title = (TextView)view.findViewById(R.id.tv_eval_item_title);
        TextView tv_eval_item_result = (TextView)view.findViewById(R.id.tv_eval_item_result);
        tv_eval_item_title.setText(item.title);
        tv_eval_item_result.setText(item.result);
        return view;
    }

    /**
     * Builds a question row that shows only the user's own answer, as one checked radio button,
     * not the full option list. The question bean is kept as the row's tag and the answer bean as
     * the button's tag.
     */
    private View createRadioView(ScaleQuestion questionItem, int index){
        View view = inflater.inflate(R.layout.item_radio, null);
        view.setTag(questionItem);
        TextView tv_q_title = (TextView)view.findViewById(R.id.tv_q_title);
        tv_q_title.setText(index + " - " + questionItem.getTitle());
        RadioGroup group = (RadioGroup)view.findViewById(R.id.group);
        AnswerItem answerItem = questionItem.getMyItem();
            RadioButton answerBtn = new RadioButton(this);
            answerBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            answerBtn.setText(answerItem.getText());
            answerBtn.setTag(answerItem);
            answerBtn.setChecked(true);
            group.addView(answerBtn);
        return view;
    }

    /**
     * Builds a multiple-choice row that lists every option from getItemList as a checkbox, each
     * tagged with its answer bean; none of the boxes is checked here.
     */
    private View createCheckView(ScaleQuestion questionItem, int index){
        View view = inflater.inflate(R.layout.item_check, null);
        view.setTag(questionItem);
        TextView tv_q_title = (TextView)view.findViewById(R.id.tv_q_title);
        tv_q_title.setText(index + " - " + questionItem.getTitle());
        LinearLayout container = (LinearLayout)view.findViewById(R.id.container);
        List<AnswerItem> answerItemList = questionItem.getItemList();
        for(AnswerItem answerItem: answerItemList){
            CheckBox answerBtn = new CheckBox(this);
            answerBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            answerBtn.setText(answerItem.getText());
            answerBtn.setTag(answerItem);
            container.addView(answerBtn);
        }

        return view;
    }

}
