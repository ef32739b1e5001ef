/*
 * Dialog button listener whose onClick does nothing; the HomeFragment argument is not stored.
 */
package app.dialogs;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(HomeFragment homeFragment) {}
    @Override public void onClick(DialogInterface dialog, int which) {}
}
