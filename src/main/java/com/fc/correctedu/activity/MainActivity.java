/*
 * Hosts the main screen, where a bottom navigation bar switches among five tab fragments inside
 * one container, and the back key asks before leaving. Each tab fragment is created the first time
 * it is selected and added under a fixed tag. After that it is only hidden and shown, so its view
 * state survives switching. The navigation listener finds fragments through those tags rather than
 * through fields. Messages arriving at subHandleMessage with MSG_NEWS_LIST open NewsListActivity
 * for one news folder.
 */
package com.fc.correctedu.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.frag.CenterFragment;
import com.fc.correctedu.frag.HomeFragment;
import com.fc.correctedu.frag.NoticeFragment;
import com.fc.correctedu.frag.ScheduleFragment;
import com.fc.correctedu.frag.TypesFragment;
import com.fc.correctedu.util.CommonData;

import java.util.Map;

public class MainActivity extends CorrectBaseActivity {

    /**
     * Each tag is the only key by which the navigation listener finds an already-added tab
     * fragment. The tag passed to add must equal the one looked up, or the tab would be added
     * again on every selection.
     */
    private static final String TAG_HOME_FRAGMENT = "TAG_HOME_FRAGMENT";
    private static final String TAG_TYPES_FRAGMENT = "TAG_TYPES_FRAGMENT";
    private static final String TAG_CENTER_FRAGMENT = "TAG_CENTER_FRAGMENT";
    private static final String TAG_NOTICE_FRAGMENT = "TAG_NOTICE_FRAGMENT";
    private static final String TAG_SCHEDULE_FRAGMENT = "TAG_SCHEDULE_FRAGMENT";

    private BottomNavigationView navigation;
    private FrameLayout container_main;

    private Fragment currentFragment;

    private HomeFragment homeFragment;
    private TypesFragment typesFragment;
    private NoticeFragment noticeFragment;
    private ScheduleFragment scheduleFragment;
    private CenterFragment centerFragment;

    /**
     * Runs on every tab tap. One transaction hides whichever tab fragments exist, then shows or
     * adds the selected one, so after commit the selected tab is the one left visible.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();


            // These locals hide the same-named fields, so only the tag lookups decide what exists
            // here. The lookup also finds fragments the manager restored when the screen was
            // recreated.
            Fragment homeFragment = fragmentManager.findFragmentByTag(TAG_HOME_FRAGMENT);
            Fragment typesFragment = fragmentManager.findFragmentByTag(TAG_TYPES_FRAGMENT);
            Fragment centerFragment = fragmentManager.findFragmentByTag(TAG_CENTER_FRAGMENT);
            Fragment noticeFragment = fragmentManager.findFragmentByTag(TAG_NOTICE_FRAGMENT);
            Fragment scheduleFragment = fragmentManager.findFragmentByTag(TAG_SCHEDULE_FRAGMENT);

            // Hiding every found fragment first means the later show or add needs no record of
            // which tab was visible before. A null result means that tab was never opened.
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (typesFragment != null) {
                transaction.hide(typesFragment);
            }
            if (noticeFragment != null) {
                transaction.hide(noticeFragment);
            }
            if (scheduleFragment != null) {
                transaction.hide(scheduleFragment);
            }
            if (centerFragment != null) {
                transaction.hide(centerFragment);
            }

            switch (item.getItemId()) {
                case R.id.item_navi_home: {
                    // A null lookup means this tab has not been opened, so a new instance is made
                    // and added under its tag. If the fragment is already added, show undoes the
                    // hide queued above. Example: tap Types, then Home, then Types; the third tap
                    // finds the Types fragment, hides it and shows it in the same transaction.
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                    }

                    if (homeFragment.isAdded()) {
                        transaction.show(homeFragment);
                    } else {
                        transaction.add(R.id.contaner_main, homeFragment, TAG_HOME_FRAGMENT);
                    }
                }

                break;
                case R.id.item_navi_types: {
                    if (typesFragment == null) {
                        typesFragment = new TypesFragment();
                    }
                    if (typesFragment.isAdded()) {
                        transaction.show(typesFragment);
                    } else {
                        transaction.add(R.id.contaner_main, typesFragment, TAG_TYPES_FRAGMENT);
                    }
                }

                break;
                case R.id.item_navi_notice: {
                    if (noticeFragment == null) {
                        noticeFragment = new NoticeFragment();
                    }
                    if (noticeFragment.isAdded()) {
                        transaction.show(noticeFragment);
                    } else {
                        transaction.add(R.id.contaner_main, noticeFragment, TAG_NOTICE_FRAGMENT);
                    }
                }
                break;

                case R.id.item_navi_schdule: {
                    if (scheduleFragment == null) {
                        scheduleFragment = new ScheduleFragment();
                    }
                    if (scheduleFragment.isAdded()) {
                        transaction.show(scheduleFragment);
                    } else {
                        transaction.add(R.id.contaner_main, scheduleFragment, TAG_SCHEDULE_FRAGMENT);
                    }
                }

                break;
                case R.id.item_navi_center: {
                    if (centerFragment == null) {
                        centerFragment = new CenterFragment();
                    }
                    if (centerFragment.isAdded()) {
                        transaction.show(centerFragment);
                    } else {
                        transaction.add(R.id.contaner_main, centerFragment, TAG_CENTER_FRAGMENT);
                    }
                }

                break;

                // An unknown item id leaves every found tab hidden by the steps above.
                default:
                    break;
            }
            // Returning true tells the BottomNavigationView to mark the tapped item as selected.
            transaction.commit();
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        hideBackBtn();

        // The listener is attached before the home tab is added, so taps are handled from the
        // first frame.
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        container_main = (FrameLayout) findViewById(R.id.contaner_main);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Home is the tab visible at launch. It is added with its tag so the first switch away
        // from it can find and hide it. A recreated screen gets its tabs back from the saved state.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            transaction.show(homeFragment);
            transaction.add(R.id.contaner_main, homeFragment, TAG_HOME_FRAGMENT);
        }
        // The commit also runs when nothing was queued, which is an empty transaction.
        transaction.commit();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Intercepts only the back key. Instead of the default finish, it shows a two-button dialog
     * asking whether to exit. Returning true marks the event handled, so the default back
     * behaviour never runs for it. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
            dialog.setTitle("消息通知");
            dialog.setMessage("您确定要退出吗?");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button ends the activity.
                    finish();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

                // An empty handler still gives the button a label. The dialog closes after the
                // click and the user stays on this screen.
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            dialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * MSG_NEWS_LIST expects msg.obj to be a Map<String, String>. Another type throws
     * ClassCastException. The keys must match what NewsListActivity reads, and a missing key
     * passes a null extra.
     */
    @Override
    public void subHandleMessage(Message msg) {
        // The superclass sees every message first; this switch only adds handling for
        // MSG_NEWS_LIST and passes over other codes.
        super.subHandleMessage(msg);

        switch (msg.what) {
            // open the news list of the given folder
            case CommonData.MSG_NEWS_LIST:
                // Example: a map holding INTENT_KEY_NEWS_FOLDER_ID "12" and
                // INTENT_KEY_NEWS_FOLDER_NAME "Campus" starts NewsListActivity with those two
                // string extras.
                Map<String, String> extras = (Map<String, String>) msg.obj;
                Intent intent = new Intent(this, NewsListActivity.class);
                intent.putExtra("INTENT_KEY_NEWS_FOLDER_ID", extras.get("INTENT_KEY_NEWS_FOLDER_ID"));
                intent.putExtra("INTENT_KEY_NEWS_FOLDER_NAME", extras.get("INTENT_KEY_NEWS_FOLDER_NAME"));

                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
