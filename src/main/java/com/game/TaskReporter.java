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

    // Names the callers use for the three reports above.
    public final void onTaskBegin(String taskId) { onTaskStart(taskId); }
    public final void start(String taskId) { onTaskStart(taskId); }
    public final void startTask(String taskId) { onTaskStart(taskId); }
    public final void onBegin(String taskId) { onTaskStart(taskId); }
    public final void onTaskComplete(String taskId) { onTaskSuccess(taskId); }
    public final void finish(String taskId) { onTaskSuccess(taskId); }
    public final void complete(String taskId) { onTaskSuccess(taskId); }
    public final void onCompleted(String taskId) { onTaskSuccess(taskId); }
    public final void endTask(String taskId) { onTaskSuccess(taskId); }
    public final void endTask(String taskId, String reason) { onTaskFail(taskId, reason); }
    public final void onFailed(String taskId, String reason) { onTaskFail(taskId, reason); }
    public final void reportResult(String taskId, String reason) { onTaskFail(taskId, reason); }
}
