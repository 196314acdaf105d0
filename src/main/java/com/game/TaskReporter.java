package com.game;

/*
 * 任务统计接口
 * 具体sdk的实现类在ReporterRegistry中创建
 */
public abstract class TaskReporter {

    /**
     * 任务开始
     * @param taskId 任务id
     */
    public abstract void onTaskStart(String taskId);

    /**
     * 任务中途失败
     * @param taskId 任务id
     * @param reason 任务失败原因
     */
    public abstract void onTaskFail(String taskId, String reason);

    /**
     * 任务成功
     * @param taskId 任务id
     */
    public abstract void onTaskSuccess(String taskId);
}
