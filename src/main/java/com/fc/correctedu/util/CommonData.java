/*
 * Shared constants for the app, gathered in one interface: picture cache limits, preference keys,
 * the server base address, status codes, handler message codes, JSON request and response keys,
 * intent extra keys, report and capture types, and download types. Because it extends
 * RequestConstants and TFConstants, a class that implements it sees all three sets of constants by
 * simple name. ParseUtil reads DOWNLOAD_TYPE_IMAGE and DOWNLOAD_TYPE_MEDIA to choose its download
 * and temp directories.
 */
package com.fc.correctedu.util;

import com.renverix.client.framework.util.RequestConstants;
import com.renverix.client.framework.util.TFConstants;

/**
 * If RequestConstants and TFConstants both declare a field with the same name, an unqualified use
 * of that name in an implementing class is ambiguous and will not compile. Every field here has a
 * constant initializer, so javac copies the values into the classes that use them, and those
 * classes must be rebuilt after a value changes.
 */
public interface CommonData extends RequestConstants, TFConstants {
	/** -------------- 常量 -------------- */
	public static final int NUM_PIC_MEM_CORE_COUNT 	= 16; 		// 内存最大的核心记忆图片个数
	public static final int NUM_PIC_MEM_MAX_COUNT 	= 128; 		// 内存最大记忆图片个数
	public static final long NUM_PIC_MEM_LIVE_TIME 	= 3600000L; 	// 内存记忆图片最大活动时间

	// SharedPreference
	public static final String MEM_MARK_PIC 	= "MEM_MARK_PIC";
	public final static String PRE_LOCAL_USERNAME = "PRE_LOCAL_USERNAME";
	public final static String PRE_LOCAL_PASSWORD = "PRE_LOCAL_PASSWORD";
	public final static String PRE_IS_REMEMBERR = "PRE_IS_REMEMBERR";
	public final static String PRE_COURSE_PROGRESS = "PRE_COURSE_PROGRESS";
	public final static String PRE_COURSE_VIDEO_WATCHED= "PRE_COURSE_VIDEO_WATCHED";


	public final static String BASE_REQUEST_URL = "http://203.0.113.1:8080/app/";

	/**
	 * Signed (2) and signed out (3) share their numbers with USER_ACTION_STATUS_SIGNED and
	 * USER_ACTION_STATUS_SIGNED_OUT below, but they are separate constants, so editing one set
	 * does not change the other.
	 */
	public final static int ACTION_USER_STATUS_NOT_ATTENDED = 0; // 未参与
	public final static int ACTION_USER_STATUS_APPLIED = 1; // 已申请
	public final static int ACTION_USER_STATUS_SIGNED = 2; // 已签到
	public final static int ACTION_USER_STATUS_SIGNED_OUT = 3; // 已签退

	/**
	 * Lifecycle codes run from 0 to 4 with no gaps, and closed is 4 rather than a negative value
	 * like the rejection and cancel codes elsewhere.
	 */
	public final static int ACTION_STATUS_WAITING = 0; // 未开始
	public final static int ACTION_STATUS_APPLYING = 1; // 申请中
	public final static int ACTION_STATUS_STARTED = 2; // 已开始
	public final static int ACTION_STATUS_FINISH = 3; // 已结束
	public final static int ACTION_STATUS_CLOSED = 4; // 已关闭

	/**
	 * Rejection is -1 rather than 2, so status > 0 means approved only, while status != 0 means
	 * the audit has been decided either way.
	 */
	public final static int USER_ACTION_AUDIT_STATUS_WAIT = 0; // 待审核
	public final static int USER_ACTION_AUDIT_STATUS_APPROVED = 1; // 审核通过
	public final static int USER_ACTION_AUDIT_STATUS_UNAPPROVED = -1; // 审核被拒绝

	/**
	 * A value of -1 marks cancellation, the same negative convention as audit rejection and
	 * declined leave.
	 */
	public final static int USER_ACTION_STATUS_NORMAL = 0; // 按时签到
	public final static int USER_ACTION_STATUS_SIGNED = 2;
	public final static int USER_ACTION_STATUS_SIGNED_OUT = 3;
	public final static int USER_ACTION_STATUS_CANCELED = -1; // 已取消

	/**
	 * Handler message codes start at 10001. Nothing here uses 10008, 10009 or 10022. Each code
	 * must stay distinct: a receiver that tells messages apart by value cannot separate two equal
	 * codes, and a switch with duplicate case labels will not compile.
	 */
	public final static int MSG_VIEW_COURSE_DETAIL = 10001;
	public final static int MSG_GET_TYPE_COURSE_LIST = 10002;
	public final static int MSG_GET_STATUS_COURSE_LIST = 10003;
	public final static int MSG_GET_EXAM_RECORD = 10004;
	public final static int MSG_SHOW_LOADING_DIALOG = 10005;
	public final static int MSG_CLOSE_LOADING_DIALOG = 10006;
	public final static int MSG_SHOW_TOAST = 10007;
	public final static int MSG_SEND_FILE_PERCENT = 10010;
	public final static int MSG_VERIFY_CORRECT = 10011;
	public final static int MSG_VERIFY_INCORRECT = 10012;
	public final static int MSG_VERIFY_START = 10013;
	public static final int MSG_SHOW_ACTIVITY = 10014;
	public final static int MSG_SHOW_NOTICE_DIALOG = 10015;
	public final static int MSG_CLOSE_NOTICE_DIALOG = 10016;
	public final static int MSG_VIEW_SCALE = 10017;
	public final static int MSG_SCALE_EXAM = 10018;
	public final static int MSG_NEWS_LIST = 10019;
	public final static int MSG_NEWS_DETAIL = 10020;
	public final static int MSG_SHOW_ITEMS_DIALOG = 10021;
	public final static int MSG_LEAVE_DETAIL = 10023;
	public final static int MSG_REPORT_PLAY_AUDIO = 10024;
	public final static int MSG_REPORT_PLAY_VIDEO = 10025;
	public final static int MSG_REPORT_PLAY_IMAGE = 10026;
	public final static int MSG_FEEDBACK_DETAIL = 10027;
	public final static int MSG_VIEW_URL = 10028;
	public final static int MSG_ACTIVITY_RELOAD = 10029;
	public final static int MSG_ACTION_DETAIL = 10030;
	public final static int MSG_USER_ACTION_DETAIL = 10031;
	public final static int MSG_VIEW_INQUIRE = 10032;
	public final static int MSG_INQUIRE_EXAM = 10033;
	public final static int MSG_EXIT_ACCOUNT = 10034;

	/**
	 * The strings are what is sent as parameter names and must match the server's names exactly.
	 * The constant names can be renamed freely.
	 */
	public final static String REQ_KEY_LOGIN_USERNAME = "login_name";
	public final static String REQ_KEY_LOGIN_PASSWORD = "password";

    public final static String REQ_KEY_RESET_PWD_OLDPASSWORD = "oldpwd";
    public final static String REQ_KEY_RESET_PWD_NEWPASSWORD = "newpwd";

	/**
	 * Both RESP_KEY_LOGIN_SESSION and REQ_KEY_SESSION below hold the string "session", and editing
	 * one does not update the other.
	 */
	public final static String RESP_KEY_LOGIN_SESSION = "session";
	public final static String RESP_KEY_LOGIN_CNAME = "cname";

	public final static String REQ_KEY_SESSION = "session";

	public final static String RESP_KEY_COURSECLASS_CLSID = "id";
	public final static String RESP_KEY_COURSECLASS_PID = "pid";
	public final static String RESP_KEY_COURSECLASS_NAME = "name";
	public final static String RESP_KEY_COURSECLASS_SEQ = "seq";

	public final static String REQ_KEY_COURSELIST_CLASSID = "clsid";
	public final static String REQ_KEY_COURSELIST_STATUS = "status";
	public final static String RESP_KEY_COURSELIST_BNAME = "course_bname";
	public final static String RESP_KEY_COURSELIST_CNAME = "cname";
	public final static String RESP_KEY_COURSELIST_CTYPE = "ctype";
	/**
	 * Course, action, news, notice, feedback and leave objects all use the literal "id" as their
	 * id key. The separate constants only tell these kinds apart in code.
	 */
	public final static String RESP_KEY_COURSELIST_ID = "id";
	public final static String RESP_KEY_COURSELIST_MEMO = "memo";
	/**
	 * If such an object goes through ParseUtil.copyBean, "pic_url" fills a field named pic_url
	 * directly. If no such field exists, it fills picUrl through the underscore-free,
	 * case-insensitive fallback.
	 */
	public final static String RESP_KEY_COURSELIST_PICURL = "pic_url";
	public final static String RESP_KEY_COURSELIST_SCORE = "score";
	public final static String RESP_KEY_COURSELIST_SNAME = "course_sname";
	public final static String RESP_KEY_COURSELIST_SNAPSHOT = "snapshot_url";
	/**
	 * "user_status" is also the string of RESP_KEY_EXAMRECORD_STATUS and
	 * RESP_KEY_ACTION_USER_STATUS.
	 */
	public final static String RESP_KEY_COURSELIST_STATUS = "user_status";
	public final static String RESP_KEY_COURSELIST_VIDEOURL = "video_url";
	public final static String RESP_KEY_COURSELIST_EXAM_SCORE = "exam_score";
	public final static String RESP_KEY_COURSELIST_ACTION_INFO = "action_info";

	public final static String RESP_KEY_EXAM_DES = "des";
	public final static String RESP_KEY_EXAM_ID = "exam_id";
	public final static String RESP_KEY_EXAM_TITLE = "exam_title";
	public final static String RESP_KEY_EXAM_TOTAL_SCORE = "total_score";
	public final static String RESP_KEY_EXAM_PASS_SCORE = "pass_score";
	public final static String RESP_KEY_EXAM_QUESTIONS_DATA = "questions";
	public final static String RESP_KEY_EXAM_Q_ID = "q_id";
	public final static String RESP_KEY_EXAM_Q_ITEM_ID = "item_id";
	public final static String RESP_KEY_EXAM_Q_ITEM_TITLE = "item_title";
	public final static String RESP_KEY_EXAM_Q_ITEMS = "items";
	public final static String RESP_KEY_EXAM_Q_SCORE = "score";
	public final static String RESP_KEY_EXAM_Q_TITLE = "q_title";
	public final static String RESP_KEY_EXAM_Q_TYPE = "ques_type";

	/**
	 * Three request constants (exam, get course, submit exam) all send the course id as "cid".
	 */
	public final static String REQ_KEY_EXAM_CID = "cid";

	public final static String REQ_KEY_GETCOURSE_ID = "cid";

	public final static String REQ_KEY_SUBMITEXAM_CID = "cid";
	/**
	 * "score" here is the same string as RESP_KEY_COURSELIST_SCORE and RESP_KEY_EXAMRECORD_SCORE.
	 */
	public final static String RESP_KEY_SUBMITEXAM_EXAM_CODE = "exam_code";
	public final static String RESP_KEY_SUBMITEXAM_SCORE = "score";

	/**
	 * Apart from "pass_score", each exam record key has the same string as a course list key. The
	 * course list adds "snapshot_url" and "action_info".
	 */
	public final static String RESP_KEY_EXAMRECORD_BNAME = "course_bname";
	public final static String RESP_KEY_EXAMRECORD_CNAME = "cname";
	public final static String RESP_KEY_EXAMRECORD_CTYPE = "ctype";
	public final static String RESP_KEY_EXAMRECORD_ID = "id";
	public final static String RESP_KEY_EXAMRECORD_MEMO = "memo";
	public final static String RESP_KEY_EXAMRECORD_PASS_SCORE = "pass_score";
	public final static String RESP_KEY_EXAMRECORD_PICURL = "pic_url";
	public final static String RESP_KEY_EXAMRECORD_SCORE = "score";
	public final static String RESP_KEY_EXAMRECORD_SNAME = "course_sname";
	public final static String RESP_KEY_EXAMRECORD_STATUS = "user_status";
	public final static String RESP_KEY_EXAMRECORD_VIDEOURL = "video_url";
	public final static String RESP_KEY_EXAMRECORD_EXAM_SCORE = "exam_score";

	// report call
	public final static String REQ_KEY_REPORT_TYPE = "type";
	/**
	 * These are the same "lat" and "lon" strings as the action and user action location keys.
	 */
	public final static String REQ_KEY_REPORT_LAT = "lat"; // 纬度
	public final static String REQ_KEY_REPORT_LON = "lon"; // 经度

	/**
	 * Each intent key's value equals its own constant name, so the keys stay distinct as long as
	 * the names do.
	 */
	public final static String INTENT_KEY_COURSE_ID = "INTENT_KEY_COURSE_ID";
	public final static String INTENT_KEY_COURSE_STATUS = "INTENT_KEY_COURSE_STATUS";
	public final static String INTENT_KEY_CLASS_ID = "INTENT_KEY_CLASS_ID";
	public final static String INTENT_KEY_VIDEO_URL = "INTENT_KEY_VIDEO_URL";
	public final static String INTENT_KEY_VIDEO_ISCONTINUE = "INTENT_KEY_VIDEO_ISCONTINUE";
	public final static String INTENT_CAPTURE_MODE = "INTENT_CAPTURE_MODE";

	public final static String INTENT_KEY_REPORT_TYPE = "INTENT_KEY_REPORT_TYPE";
	public final static String INTENT_KEY_REPORT_PATH = "INTENT_KEY_REPORT_PATH";
	public final static String INTENT_KEY_REPORT_DATA = "INTENT_KEY_REPORT_DATA";

	/**
	 * Report types run from 1 to 4. Zero is not among them, so it matches no type.
	 */
	public final static int TYPE_REPORT_AUDIO = 1;
	public final static int TYPE_REPORT_IMAGE = 2;
	public final static int TYPE_REPORT_VIDEO = 3;
	public final static int TYPE_REPORT_FACE = 4;

	/**
	 * BOTH (3) equals ONLY_CAMERA (1) plus ONLY_VIDEO (2), which is also their bitwise OR.
	 */
	public static final int CAPTURE_MODE_ONLY_CAMERA = 1;
	public static final int CAPTURE_MODE_ONLY_VIDEO = 2;
	public static final int CAPTURE_MODE_BOTH = 3;

	/**
	 * These statuses are Strings, so compare them with equals(). A string parsed from JSON is a
	 * different object from these literals, and == can be false even for "1".
	 */
	public static final String COURSE_STATUS_UNSIGN = "1";
	public static final String COURSE_STATUS_SCORE = "2";
	public static final String COURSE_STATUS_PASSED = "3";

	public static final int USER_STATUS_COURSE_UNPASSED = 0;
	public static final int USER_STATUS_COURSE_PASSED = 1;

	// 自主报名量表接口常量信息

	public static final String INTENT_KEY_SCALE_ID = "INTENT_KEY_SCALE_ID";
	public static final String INTENT_KEY_NEWS_ID = "INTENT_KEY_NEWS_ID";
	public static final String INTENT_KEY_ACTION_ID = "INTENT_KEY_ACTION_ID";
	public static final String INTENT_KEY_USER_ACTION_ITEM = "INTENT_KEY_USER_ACTION_ITEM";
	public static final String INTENT_KEY_INQUIRE_ID = "INTENT_KEY_INQUIRE_ID";
	public static final String INTENT_KEY_NEWS_FOLDER_ID = "INTENT_KEY_NEWS_FOLDER_ID";
	public static final String INTENT_KEY_NEWS_FOLDER_NAME = "INTENT_KEY_NEWS_FOLDER_NAME";
	public static final String INTENT_KEY_FEEDBACK_ID = "INTENT_KEY_FEEDBACK_ID";
	public static final String INTENT_KEY_LEAVE_ID = "INTENT_KEY_LEAVE_ID";

	public static final String REQ_KEY_SCALE_ID = "sid";
	public static final String REQ_KEY_SCALE_ORDER = "order";
	public static final String RESP_KEY_SCALE_TITLE = "title";

	/**
	 * Action and user action requests use identical strings: "id", "lat", "lon" and "address".
	 */
	public static final String REQ_KEY_ACTION_ID = "id";
	public static final String REQ_KEY_ACTION_LAT = "lat";
	public static final String REQ_KEY_ACTION_LON = "lon";
	public static final String REQ_KEY_ACTION_ADDRESS = "address";
	public static final String RESP_KEY_ACTION_ID = "id";
    public static final String RESP_KEY_ACTION_TITLE = "title";
    public static final String RESP_KEY_ACTION_PIC_URL = "pic_url";
	public static final String RESP_KEY_ACTION_ACTION_STATUS = "action_status";
	public static final String RESP_KEY_ACTION_USER_STATUS = "user_status";
	public static final String RESP_KEY_ACTION_ACTION_TIME = "action_time";
	public static final String RESP_KEY_ACTION_APPLY_TIME = "apply_time";
	public static final String RESP_KEY_ACTION_DES = "des";

	/**
	 * News, notice and feedback objects share "title" and "content". News and notice also share
	 * "publish_time".
	 */
	public static final String REQ_KEY_NEWS_ID = "id";
	public static final String RESP_KEY_NEWS_ID = "id";
	public static final String RESP_KEY_NEWS_TITLE = "title";
	public static final String RESP_KEY_NEWS_CONTENT = "content";
	public static final String RESP_KEY_NEWS_PUBLISH_TIME = "publish_time";
	public static final String RESP_KEY_NEWS_CREATOR = "creator";
	public static final String RESP_KEY_NEWS_PIC_URL = "pic_url";

	public static final String RESP_KEY_NOTICE_ID = "id";
	public static final String RESP_KEY_NOTICE_TITLE = "title";
	public static final String RESP_KEY_NOTICE_CONTENT = "content";
	public static final String RESP_KEY_NOTICE_PUBLISH_TIME = "publish_time";

	public static final String RESP_KEY_SCALE_EVAL_TITLE = "eval_title";
	public static final String RESP_KEY_SCALE_EVAL_RESULT = "eval_result";
	public static final String RESP_KEY_SCALE_TOTAL_EVAL_RESULT = "total_eval_result";
	public static final String RESP_KEY_SCALE_GROUP_EVAL_RESULT = "group_eval_list";

	/**
	 * "status" here is also the string of REQ_KEY_COURSELIST_STATUS and RESP_KEY_SCALE_STATUS.
	 */
	public static final String ORDER_SCALELIST_TIME = "time";
	public static final String ORDER_SCALELIST_STATUS = "status";

	public static final String RESP_KEY_SCALE_DES = "des";
	public static final String RESP_KEY_SCALE_ID = "id";
	public static final String RESP_KEY_SCALE_STATUS = "status";
	public static final String RESP_KEY_SCALE_COUNT = "count";
	// 0:未考核 1:已考核
	public static final int STATUS_SCALE_NOT_ATTENDED = 0;
	public static final int STATUS_SCALE_ATTENDED = 1;

	public static final String RESP_KEY_SCALE_QUESTIONS = "questions";
	public static final String RESP_KEY_SCALE_ITEM_ID = "item_id";
	public static final String RESP_KEY_SCALE_ITEM_TITLE = "item_title";
	/**
	 * Apart from "a_title" and "factor_id", each scale question key string also appears among the
	 * exam keys.
	 */
	public static final String RESP_KEY_SCALE_ANSWER_TITLE = "a_title";
	public static final String RESP_KEY_SCALE_QUESTION_ID = "q_id";
	public static final String RESP_KEY_SCALE_QUESTION_FACTOR_ID = "factor_id";
	public static final String RESP_KEY_SCALE_QUESTION_ITEMS = "items";
	public static final String RESP_KEY_SCALE_QUESTION_TITLE = "q_title";
	public static final String RESP_KEY_SCALE_QUESTION_TYPE = "ques_type";

	/**
	 * These hold the same strings as POST_DATA_KEY_SCALE_SUBMIT_QUES_ID and
	 * POST_DATA_KEY_SCALE_SUBMIT_ANSWER below, so either constant produces the same post field.
	 */
	public static final String POST_DATA_KEY_QUESTION_ID = "ques_id";
	public static final String POST_DATA_KEY_ANSWER_ID = "answer_id";

	public static final String RESP_KEY_FEEDBACK_CONTENT = "content";
    public static final String RESP_KEY_FEEDBACK_ID = "id";
    public static final String RESP_KEY_FEEDBACK_TITLE = "title";
	public static final String RESP_KEY_FEEDBACK_TIME = "time";
	public static final String RESP_KEY_FEEDBACK_REPLY = "reply";
	public static final String RESP_KEY_FEEDBACK_REPLIER = "replier";
	public static final String RESP_KEY_FEEDBACK_REPLY_TIME = "reply_time";

	// 提交量表答案的key
	public static final String POST_DATA_KEY_SCALE_SUBMIT_ANSWER = "answer_id";
	/**
	 * This is the same string as RESP_KEY_SCALE_QUESTION_FACTOR_ID.
	 */
	public static final String POST_DATA_KEY_SCALE_SUBMIT_FACTOR_ID = "factor_id";
	public static final String POST_DATA_KEY_SCALE_SUBMIT_QUES_ID = "ques_id";

	public static final int STATUS_INQUIRE_NOT_ATTENDED = 0;
	public static final int STATUS_INQUIRE_ATTENDED = 1;

	public static final String REQ_KEY_INQUIRE_ID = "id";
	public static final String REQ_KEY_FOLDER_ID = "folderid";
	public static final String RESP_KEY_INQUIRE_QUESTIONS = "questions";
	public static final String RESP_KEY_INQUIRE_QUESTION_ITEMS = "items";

    /**
     * The start and end time strings match the ones REQ_KEY_LEAVE_START_TIME and
     * REQ_KEY_LEAVE_END_TIME send.
     */
    public static final String RESP_KEY_LEAVE_ID = "id";
    public static final String RESP_KEY_LEAVE_AUDITOR = "audior";
    public static final String RESP_KEY_LEAVE_AUDIT_TIME = "audit_time";
    public static final String RESP_KEY_LEAVE_CONTENT = "content";
    public static final String RESP_KEY_LEAVE_REPLY = "reply";
    public static final String RESP_KEY_LEAVE_STATUS = "status";
    public static final String RESP_KEY_LEAVE_TIME = "time";
    public static final String RESP_KEY_LEAVE_TITLE = "title";
    public static final String RESP_KEY_LEAVE_START_TIME = "start_time";
    public static final String RESP_KEY_LEAVE_END_TIME = "end_time";

    public static final String REQ_KEY_LEAVE_ID = "id";
	public static final String REQ_KEY_LEAVE_TITLE = "title";
    public static final String REQ_KEY_LEAVE_CONTENT = "content";
    public static final String REQ_KEY_LEAVE_START_TIME = "start_time";
    public static final String REQ_KEY_LEAVE_END_TIME = "end_time";

    /**
     * Feedback requests use "title", "content" and "id", the same strings as the feedback response
     * keys.
     */
    public static final String REQ_KEY_FEEDBACK_TITLE = "title";
    public static final String REQ_KEY_FEEDBACK_CONTENT = "content";
    public static final String REQ_KEY_FEEDBACK_ID = "id";

    /**
     * Leave audit states use 0, 1 and -1, the same values as USER_ACTION_AUDIT_STATUS_*.
     */
    public static final int STATUS_LEAVE_UNAUDIT = 0;
    public static final int STATUS_LEAVE_PASS = 1;
    public static final int STATUS_LEAVE_DECLINED = -1;

	public static final String REQ_KEY_USER_ACTION_ID = "id";
	public static final String REQ_KEY_USER_ACTION_TITLE = "title";
	public static final String REQ_KEY_USER_ACTION_LAT = "lat";
	public static final String REQ_KEY_USER_ACTION_LON = "lon";
	public static final String REQ_KEY_USER_ACTION_ADDRESS = "address";

	/**
	 * ParseUtil passes IMAGE to get the image download and temp directories, and MEDIA for sound
	 * downloads.
	 */
	public static final int DOWNLOAD_TYPE_IMAGE = 1;
	public static final int DOWNLOAD_TYPE_APK = 2;
	public static final int DOWNLOAD_TYPE_MEDIA = 3;
	public static final int DOWNLOAD_TYPE_DOC = 4;
}
