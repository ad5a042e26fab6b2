package com.hikvision.cloud.task;

/**
 * Shared by every page through BaseActivity.getTaskManager(); it holds no tasks yet.
 */
public class TaskManager {
}
