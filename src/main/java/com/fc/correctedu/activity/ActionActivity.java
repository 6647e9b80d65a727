/*
 * Shows two tabs in one container, one for ActionListFragment and one for UserActionListFragment.
 * A tab switch hides both, then shows or adds the chosen one. currentTag records which tab is
 * visible, so onResume reloads only that list. Messages from the lists open either the activity
 * detail screen or the user-action sign screen.
 */
package com.fc.correctedu.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.frag.ActionListFragment;
import com.fc.correctedu.frag.UserActionListFragment;
import com.fc.correctedu.util.CommonData;

public class ActionActivity extends CorrectBaseActivity implements View.OnClickListener {

	private static final String TAG_ACTION_FRAGMENT = "TAG_ACTION_FRAGMENT";
	private static final String TAG_USER_ACTION_FRAGMENT = "TAG_USER_ACTION_FRAGMENT";
	private TextView tv_action;
	private TextView tv_user_action;

	private FrameLayout container_main;
	private ActionListFragment actionListFragment;
	private UserActionListFragment userActionListFragment;
	/**
	 * Starts on the action list, matching the fragment added in onCreate.
	 */
	private String currentTag = TAG_ACTION_FRAGMENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_action);
		hideBackBtn();
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_user_action = (TextView) findViewById(R.id.tv_user_action);
		tv_action.setOnClickListener(this);
		tv_user_action.setOnClickListener(this);
		container_main = (FrameLayout) findViewById(R.id.contaner_main);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// A recreated screen has its list back from the saved state; it is added only when absent.
		actionListFragment = (ActionListFragment) fragmentManager.findFragmentByTag(TAG_ACTION_FRAGMENT);
		if (actionListFragment == null) {
			actionListFragment = new ActionListFragment();
			fragmentTransaction.show(actionListFragment);
			fragmentTransaction.add(R.id.contaner_main, actionListFragment, TAG_ACTION_FRAGMENT);
		}
		// Committed even when the fragment already existed, in which case the transaction is
		// empty.
		fragmentTransaction.commit();
	}

	@Override
	public void subHandleMessage(Message msg) {
		switch (msg.what) {
		// MSG_ACTION_DETAIL carries an action id String and opens its detail; MSG_USER_ACTION_DETAIL
		// carries a UserActionItem and opens its sign screen.
		case CommonData.MSG_ACTION_DETAIL:
			String actionId = (String) msg.obj;
			Intent intent = new Intent(this, ActionDetailActivity.class);
			intent.putExtra("INTENT_KEY_ACTION_ID", actionId);
			startActivity(intent);
			break;
		case CommonData.MSG_USER_ACTION_DETAIL:
			Intent intent2 = new Intent(this, UserActionSignActivity.class);
			intent2.putExtra("INTENT_KEY_USER_ACTION_ITEM", (UserActionItem) msg.obj);
			startActivity(intent2);
			break;
		}
		// The base class still receives every message, including the two handled here.
		super.subHandleMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// userActionListFragment stays null until the user tab is first opened in onClick, hence
		// the null checks. For example, returning from a sign screen while on the user tab reloads
		// only that list.
		if (TAG_ACTION_FRAGMENT.equals(currentTag)) {
			if (actionListFragment != null) {
				actionListFragment.reload();
			}
		} else if (TAG_USER_ACTION_FRAGMENT.equals(currentTag)) {
			if (userActionListFragment != null) {
				userActionListFragment.reload();
			}
		}
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Looks both fragments up by tag instead of using the fields, so fragments restored by the
		// framework are found too.
		Fragment f1 = fragmentManager.findFragmentByTag(TAG_ACTION_FRAGMENT);
		Fragment f2 = fragmentManager.findFragmentByTag(TAG_USER_ACTION_FRAGMENT);
		// Hiding every existing fragment first leaves the tapped tab's fragment as the only one
		// shown after the commit.
		if (f1 != null) {
			fragmentTransaction.hide(f1);
		}
		if (f2 != null) {
			// Updates the field to the attached instance so onResume reloads the fragment really
			// on screen.
			userActionListFragment = (UserActionListFragment) f2;
			fragmentTransaction.hide(f2);
		}
		switch (v.getId()) {
		case R.id.tv_action:
			tv_action.setTextColor(getResources().getColor(R.color.colorPrimary, null));
			tv_user_action.setTextColor(getResources().getColor(R.color.text_dark, null));
			if (f1 == null) {
				f1 = new ActionListFragment();
			}
			// A fragment already added is only shown. A new one is added under its tag so later
			// findFragmentByTag calls find it.
			if (f1.isAdded()) {
				fragmentTransaction.show(f1);
			} else {
				fragmentTransaction.add(R.id.contaner_main, f1, TAG_ACTION_FRAGMENT);
			}
			currentTag=TAG_ACTION_FRAGMENT;
			break;
		case R.id.tv_user_action:
			tv_action.setTextColor(getResources().getColor(R.color.text_dark, null));
			tv_user_action.setTextColor(getResources().getColor(R.color.colorPrimary, null));
			if (f2 == null) {
				f2 = new UserActionListFragment();
			}
			// Set before the commit so onResume can reload the user list as soon as this tab is
			// current.
			userActionListFragment = (UserActionListFragment) f2;
			if (f2.isAdded()) {
				fragmentTransaction.show(f2);
			} else {
				fragmentTransaction.add(R.id.contaner_main, f2, TAG_USER_ACTION_FRAGMENT);
			}
			currentTag=TAG_USER_ACTION_FRAGMENT;
			break;
		}
		fragmentTransaction.commit();
	}

}
