/*
 * Handles the update button of the forced-update prompt. It shows the percent in the title, and
 * the dialog stays open.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Forced update, "update": downloads with the progress in the prompt's title, then installs. */
public class UpdateLeftButtonListener implements View.OnClickListener {
    private final UpdateDialogTask task;
    private final TextView button;
    private final TextView title;
    private final ProgressBar bar;

    public UpdateLeftButtonListener(UpdateDialogTask task, TextView button, TextView title, ProgressBar bar, int status) {
        this.task = task;
        this.button = button;
        this.title = title;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        // A click during the download is ignored because the offer is enabled. A click after the
        // download opens the apk stored in the button's tag.
        task.helper.download(task.activity, button, title, bar);
    }
}
