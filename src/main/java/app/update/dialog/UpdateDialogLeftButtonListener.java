/*
 * Handles the update button of the optional-update prompt. It starts the helper's download with
 * progress shown only on the bar, with no label, and then closes the prompt.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Optional update, "update": downloads in the background and installs when done; the game goes on. */
public class UpdateDialogLeftButtonListener implements View.OnClickListener {
    private final UpdateDialogTask task;
    private final Dialog dialog;
    private final TextView button;
    private final ProgressBar bar;

    public UpdateDialogLeftButtonListener(UpdateDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int status) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        task.helper.download(task.activity, button, null, bar);
        // The dialog closes at once; the download goes on in its worker thread and installs the
        // apk when it is done.
        dialog.dismiss();
    }
}
