package app.task;

/** The event that tells the task manager a task's result; its fields are the native side's. */
public class TaskResult {
}
