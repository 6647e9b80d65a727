/*
 * Runs one psychological assessment: it loads the scale whose id arrives in the intent, builds a
 * numbered block for each question, and submits the chosen answers as a JSON string. Each block
 * keeps its ScaleQuestion as its tag, and each choice button keeps its AnswerItem, so
 * getResultData can rebuild the answers from the view tree alone. Both tasks report to
 * onUIReusltReceived, where a failure or a nonzero result code ends the screen through a notice.
 * The back key and the cancel button both ask for confirmation before leaving.
 */
package com.fc.correctedu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fc.correctedu.bean.ScaleBean;
import com.fc.correctedu.bean.ScaleQuestion;
import com.fc.correctedu.task.GetScaleTask;
import com.fc.correctedu.task.SubmitScaleTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心里测评考试页面
 *
 */
public class ScaleExamActivity extends CorrectBaseActivity implements
		ITaskResultReceiver, View.OnClickListener {

	/**
	 * Created in onCreate and reused to inflate every question block.
	 */
	LayoutInflater inflater;
	// 展示内容的容器
	private LinearLayout container_ques;
	// 测评简介
	private TextView tv_des;
	private TextView tv_title;
	// 取消
	private Button btn_cancel;
	// 提交
	private Button btn_submit;

	/**
	 * Id from INTENT_KEY_SCALE_ID, used both to load the scale and to submit its answers.
	 */
	private String scaleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scale_exam);
		setTitle("心理评测");
		inflater = LayoutInflater.from(this);
		container_ques = (LinearLayout) findViewById(R.id.container_ques);
		tv_des = (TextView) findViewById(R.id.tv_des);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		scaleId = getIntent().getStringExtra("INTENT_KEY_SCALE_ID");
		imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载, 请稍候");
		// The loading dialog opened just before this is closed in onUIReusltReceived when the
		// scale arrives or the task fails.
		taskManager.executeTask(new GetScaleTask(scaleId), this);
	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		// A failed request ends the screen once its notice is confirmed, whether it was the load
		// or the submit.
		if (task instanceof AJsonRequestTask
				&& task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
			imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
			showNoticeDialog(task.exception.getLocalizedMessage(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else {
			ResponseResult result = (ResponseResult) resultData;
			if (result.getResultCode() != 0) {
				showNoticeDialog(result.getExtraMessage(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
			} else {
				if (task instanceof GetScaleTask) {
					imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
					ScaleBean item = (ScaleBean) result.getData();
					tv_title.setText(item.getTitle());
					tv_des.setText(item.getDes());
					List<ScaleQuestion> questionItems = item.getQuestionList();
					// Numbers come from the list position, so a skipped type still uses one:
					// questions of types 189, 999 and 190 show as 1 and 3.
					for (int i = 0; i < questionItems.size(); i++) {
						ScaleQuestion questionItem = questionItems.get(i);
						// 189: 单选题, 190: 多选题
						if (questionItem.getType() == 189) {
							View view = createRadioView(questionItem, i + 1);
							container_ques.addView(view);
						} else if (questionItem.getType() == 190) {
							View view = createCheckView(questionItem, i + 1);
							container_ques.addView(view);
						}
					}
				} else if (task instanceof SubmitScaleTask) {

					// After a successful submit, confirming the notice finishes the screen.
					showNoticeDialog("提交成功",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
				}
			}
		}
	}

	@Override
	public void onProgressChanged(AActionTask task, long current, long max,
			Object attach) {

	}

	/**
	 * Only the positive button finishes the screen; the negative one just dismisses the dialog and
	 * the exam continues.
	 */
	private void tryToExitExam() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("消息通知");
		dialog.setMessage("退出后该次考试无效,需要重新考试。确定吗？");
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press so the activity is not finished directly; other
		// keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tryToExitExam();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			tryToExitExam();
			break;
		case R.id.btn_submit:
			// If any question is unanswered, getResultData throws, nothing is submitted, the loader
			// is closed and a notice (MSG_SHOW_NOTICE_DIALOG, after the loader's messages) names the
			// question.
			try {
				imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在提交, 请稍候");
				// getResultData runs while the task is being built, after the loading message has
				// already been sent, which is why the catch has to close that loader.
				SubmitScaleTask task = new SubmitScaleTask(scaleId,
						getResultData());
				imContext.getTaskManager().executeTask(task, this);
			} catch (ActionException e) {
				imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
				imContext.sendChainMessage(CommonData.MSG_SHOW_NOTICE_DIALOG, e.getMessage());
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * The RadioGroup lets only one answer be checked; buttons follow the list order of
	 * getItemList, and each one carries its AnswerItem as a tag for getResultData.
	 */
	private View createRadioView(ScaleQuestion questionItem, int index) {
		View view = inflater.inflate(R.layout.item_radio, null);
		view.setTag(questionItem);
		TextView tv_q_title = (TextView) view.findViewById(R.id.tv_q_title);
		// For example, the third question titled Sleep is shown as "3 - Sleep".
		tv_q_title.setText(index + " - " + questionItem.getTitle());
		RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
		List<AnswerItem> answerItemList = questionItem.getItemList();
		Random re = new Random();
		int index1 = re.nextInt(answerItemList.size());
		for (int i = 0; i < answerItemList.size(); i++) {
			AnswerItem answerItem = answerItemList.get(i);
			RadioButton answerBtn = new RadioButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			answerBtn.setLayoutParams(param);
			answerBtn.setText(answerItem.getText());
			answerBtn.setTag(answerItem);
			group.addView(answerBtn);
		}

		return view;
	}

	/**
	 * Unlike the radio block, any number of boxes may be checked, and each CheckBox carries its
	 * AnswerItem as a tag.
	 */
	private View createCheckView(ScaleQuestion questionItem, int index) {
		View view = inflater.inflate(R.layout.item_check, null);
		view.setTag(questionItem);
		TextView tv_q_title = (TextView) view.findViewById(R.id.tv_q_title);
		tv_q_title.setText(index + " - " + questionItem.getTitle());
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.container);
		List<AnswerItem> answerItemList = questionItem.getItemList();
		for (AnswerItem answerItem : answerItemList) {
			CheckBox answerBtn = new CheckBox(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			answerBtn.setLayoutParams(param);
			answerBtn.setText(answerItem.getText());
			answerBtn.setTag(answerItem);
			container.addView(answerBtn);
		}
		return view;
	}

	/**
	 * Walks the question blocks in display order and emits one object per question with ques_id,
	 * answer_id and factor_id; it throws ActionException at the first unanswered question, so
	 * nothing partial is submitted.
	 */
	private String getResultData() throws ActionException {
		JSONArray array = new JSONArray();
		int length = container_ques.getChildCount();
		for (int i = 0; i < length; i++) {
			View itemView = container_ques.getChildAt(i);
			ScaleQuestion item = (ScaleQuestion) itemView.getTag();
			// Blocks not of type 189 are read as multiple choice, which holds because only 189 and
			// 190 blocks are ever added.
			if (item.getType() == 189) {
				RadioGroup group = (RadioGroup) itemView
						.findViewById(R.id.group);
				int temp = group.getChildCount();
				// An empty string marks no selection, and the loop stops at the first checked
				// button.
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
					// 数据未填写
					throw new ActionException("题目未作答:" + item.getTitle());
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("ques_id", item.getId());
					obj.put("answer_id", answerId);
					obj.put("factor_id", item.getFactorId());
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
					// Rethrown as ActionException naming the question, so onClick's catch shows it
					// the same way as a missing answer.
					throw new ActionException("解析错误:" + item.getTitle());
				}
			} else {
				LinearLayout layout = (LinearLayout) itemView
						.findViewById(R.id.container);
				int temp = layout.getChildCount();
				// Builds a comma-joined id list; for example, checked ids 4 and 9 give "4,9,"
				// before trimming.
				StringBuilder answerId = new StringBuilder();
				for (int j = 0; j < temp; j++) {
					CheckBox check = (CheckBox) layout.getChildAt(j);
					if (check.isChecked()) {
						AnswerItem answerItem = (AnswerItem) check.getTag();
						answerId.append(answerItem.getId()).append(",");
					}
				}
				// An empty builder means no box was checked, which also keeps the trim below from
				// getting a negative length.
				if (TextUtils.isEmpty(answerId)) {
					// 数据未填写
					throw new ActionException("题目未作答:" + item.getTitle());
				}
				// Drops the trailing comma, turning "4,9," into "4,9".
				answerId.setLength(answerId.length() - 1);
				JSONObject obj = new JSONObject();
				try {
					obj.put("ques_id", item.getId());
					obj.put("answer_id", answerId.toString());
					obj.put("factor_id", item.getFactorId());
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
					throw new ActionException("解析错误:" + item.getTitle());
				}
			}
		}
		// Produces a JSON array string in display order; for example, a single-choice answer 4 and
		// a multiple-choice answer of 4 and 9 give two objects whose answer_id values are "4" and
		// "4,9".
		return array.toString();
	}
}
