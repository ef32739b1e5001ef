/*
 * Turns a button's View click into a DialogInterface callback: it dismisses the dialog that
 * DialogHelper.dialog holds at click time, then passes that dialog and 0 to the listener, if there
 * is one.
 */
package app.ui.common;

import android.content.DialogInterface;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    private final DialogInterface.OnClickListener listener;

    public DialogClickListener(DialogInterface.OnClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        DialogHelper.dialog.dismiss();
        if (listener != null) listener.onClick(DialogHelper.dialog, 0);
    }

}
