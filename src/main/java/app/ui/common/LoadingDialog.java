/*
 * A non-cancelable, indeterminate progress dialog with a transparent window that swaps in the
 * layout_custom_progress_dialog view when created.
 */
package app.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import com.meetbay.livevideo.videochat.livebroadcast.R;


public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		// set up dialog profile
        super(context);
        setIndeterminate(true);
        setCancelable(false);

        Window window = this.getWindow();

        ViewUtils.setWindowBackground(Color.TRANSPARENT, window);
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, after the superclass builds its default progress view, so this layout
        // replaces it.
        setContentView(R.layout.layout_custom_progress_dialog);
    }
}
