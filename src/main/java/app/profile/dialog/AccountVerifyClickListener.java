/*
 * A dialog button listener tied to an AccountVerifyActivity; its onClick body is empty, so a tap
 * runs no code of its own.
 */
package app.profile.dialog;

import android.content.DialogInterface;

import com.zallerix.liveme.ui.profile.AccountVerifyActivity;

public class AccountVerifyClickListener implements DialogInterface.OnClickListener {

    public final AccountVerifyActivity activity;

    public AccountVerifyClickListener(AccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
