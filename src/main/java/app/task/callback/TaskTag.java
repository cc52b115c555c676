package app.task.callback;

/**
 * Empty interface; implementing it only adds a type and leaves no methods to provide.
 */
public interface TaskTag {

}
