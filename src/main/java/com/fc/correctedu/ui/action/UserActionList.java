/*
 * Shows the current user's own action records in a paged ALoadList. Each page is fetched by a
 * UserActionListTask starting at the page's offset. Each row shows a title, prefixed by the
 * leading part of the sign-in time when it is long enough, plus sign-in and audit labels whose
 * text and colour depend on the record's status codes. Tapping a row sends the whole item on as
 * MSG_USER_ACTION_DETAIL.
 */
package com.fc.correctedu.ui.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.task.UserActionListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class UserActionList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {
    public UserActionList() {
        super(CorrectApplication.getInstance());
        setOnItemClickListener(this);
    }

    /**
     * The XML constructor, used when the list is declared in a layout such as
     * layout_user_action_list; it also registers the click listener.
     */
    public UserActionList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_user_action, null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // The cast requires every loaded item to be a UserActionItem.
        UserActionItem item = (UserActionItem) getItemData(position);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_audit = (TextView) itemView.findViewById(R.id.tv_audit);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        String signTime = item.getSignTime();
        String signTitle = item.getTitle();
        // Only a time longer than 10 characters adds a prefix; for a 19-character time the first
        // 10 characters go inside brackets before the title, while an empty or shorter time leaves
        // the title as it is.
        if(!TextUtils.isEmpty(signTime) && signTime.length()>10) {
            signTitle = "[" + signTime.substring(0, 10) + "]" + signTitle;
        }
        tv_title.setText(signTitle);
        // Any action status other than NORMAL takes the else branch and is shown as cancelled.
        if(item.getActionStatus() == CommonData.USER_ACTION_STATUS_NORMAL) {
            switch (item.getUserStatus()) {
                // Any user status other than SIGNED is shown as 已签退.
                case CommonData.USER_ACTION_STATUS_SIGNED:
                    tv_status.setText("已签到");
                    break;
                default:
                    tv_status.setText("已签退");
                    break;
            }
            // The colour is set again here because the cancelled branch colours the same label
            // with leave_declined.
            tv_status.setTextColor(this.getResources().getColor(R.color.text_dark));
            switch (item.getAuditStatus()){
                case CommonData.USER_ACTION_AUDIT_STATUS_UNAPPROVED:
                    tv_audit.setText("被拒绝");
                    tv_audit.setTextColor(this.getResources().getColor(R.color.leave_declined));
                    tv_audit.setVisibility(VISIBLE);
                    break;
                case CommonData.USER_ACTION_AUDIT_STATUS_APPROVED:
                    tv_audit.setText("已通过");
                    tv_audit.setTextColor(this.getResources().getColor(R.color.text_dark));
                    tv_audit.setVisibility(VISIBLE);
                    break;
                // WAIT and any unknown audit code both hide the audit label.
                case CommonData.USER_ACTION_AUDIT_STATUS_WAIT:
                default:
                    tv_audit.setVisibility(GONE);
                    break;
            }
        }else{
            // This branch leaves tv_audit untouched, so its text and visibility stay as they were
            // before.
            tv_status.setText("已取消");
            tv_status.setTextColor(this.getResources().getColor(R.color.leave_declined));
        }
        return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        // The page's start offset is the only parameter passed to the task.
        return new UserActionListTask(currentPage.start);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserActionItem item = (UserActionItem) getItemData(position);
        // The whole item is sent, not just its id, so the receiver gets every field at once.
        context.sendChainMessage(CommonData.MSG_USER_ACTION_DETAIL,item);
    }
}
