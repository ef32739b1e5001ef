package app.ui.common;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Window helpers shared by the dialogs.
 */
public class ViewUtils {

    /**
     * Sizes the dialog's window (width, height as LayoutParams values) and places it by gravity.
     */
    public static void setDialogLayout(Dialog dialog, int width, int height, int gravity) {
        Window window = dialog.getWindow();
        window.setLayout(width, height);
        window.setGravity(gravity);
    }

    /**
     * Paints the window background in one colour; the dialogs make it transparent.
     */
    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
