package app.task.callback;

/**
 * Declares no methods, so any class can implement it purely as a type marker.
 */
public interface TaskHandle {
}
