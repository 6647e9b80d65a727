/*
 * Shared constants: task pool identifiers, the most tasks the image and download pools may run,
 * and message codes for a task timing out or finishing.
 */
package com.fc.base.util;

public interface BaseConstants {
    /**
     * 任务集合
     * 
     */
    public enum TaskPoolMark {
        DEFAULT, IMAGE, DOWNLOAD,
    }

    /* 工作集合运行最大任务个数 */
    public static final int TASK_POOL_SIZE_IMAGE = 6;
    public static final int TASK_POOL_SIZE_DOWNLOAD = 3;

    /** 任务执行超时 */
    public static final int MSG_TASK_TIME_OUT = 1001;
    /** 任务执行完毕 */
    public static final int MSG_TASK_FINISH = 1002;
}
