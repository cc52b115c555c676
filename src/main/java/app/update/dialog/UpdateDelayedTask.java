package app.update.dialog;

/** Shows the update prompt that waited for the game screen. */
public class UpdateDelayedTask implements Runnable {
    private final UpdateDialogTask task;

    public UpdateDelayedTask(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new UpdateDialogTask(task.helper, true, task.activity, task.remoteConfig).run();
    }
}
