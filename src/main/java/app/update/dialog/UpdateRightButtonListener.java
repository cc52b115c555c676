package app.update.dialog;

import android.view.View;

/** Forced update, "exit": the game can't go on without the update. */
public class UpdateRightButtonListener implements View.OnClickListener {
    private final UpdateDialogTask task;

    public UpdateRightButtonListener(UpdateDialogTask task, int status) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.activity.finishAffinity();
    }
}
