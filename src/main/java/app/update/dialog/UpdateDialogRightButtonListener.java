/*
 * Handles the later button of the optional-update prompt. It only closes the dialog, so no
 * download starts and the game goes on.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** Optional update, "later": closes the prompt. */
public class UpdateDialogRightButtonListener implements View.OnClickListener {
    private final Dialog dialog;

    public UpdateDialogRightButtonListener(UpdateDialogTask task, int status, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
