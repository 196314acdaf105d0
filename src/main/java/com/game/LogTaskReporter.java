/*
 * TaskReporter that logs the start, the failure with its reason, and the success of a task as
 * single lines under the "report" tag.
 */
package com.game;

public class LogTaskReporter extends TaskReporter {
    @Override
    public void onTaskStart(String taskId) {
        DebugLog.log("report", "任务开始: " + taskId);
    }

    @Override
    public void onTaskFail(String taskId, String reason) {
        DebugLog.log("report", "任务失败: " + taskId + "，原因: " + reason);
    }

    @Override
    public void onTaskSuccess(String taskId) {
        DebugLog.log("report", "任务成功: " + taskId);
    }
}
