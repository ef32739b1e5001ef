/*
 * Shows the app's custom message and question dialogs and a toast, all through static methods that
 * share one AlertDialog in the static field dialog. Each method that builds a dialog inflates
 * dialog_message or dialog_question and calls dismissDialog() on the dialog currently held. It
 * then creates, styles and shows a new one, so only the latest stays on screen, and button
 * handlers dismiss it through the field. The message variants funnel into
 * showMessageWithButtonAction. The methods that build a dialog catch and drop any exception, so a
 * failed call shows nothing.
 */
package app.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

public class DialogHelper {

    /**
     * Shared by every show method and button handler; it is replaced on each show, so a handler
     * that runs later acts on whatever dialog is current at that moment.
     */
    public static AlertDialog dialog;
    public static DialogHelper instance;

    /**
     * Keeps nothing from the context; every method of the class is static and needs no instance.
     */
    public DialogHelper(Context context) {
        super();
    }

    public static void showMessage(final Context context, String msg) {

        try {

            // A null context makes the call a no-op, as in the other dialog-building methods.
            if (context == null) {
                return;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog));
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_message, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            // The previous dialog is dismissed before the field is overwritten, because once it is
            // replaced it can no longer be reached to close it.
            dismissDialog();
            dialog = dialogBuilder.create();
            // Window features must be requested before the dialog is shown, which is why this
            // comes right after create() and well before show().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The window background is transparent, so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
            // 0.5 dims the screen behind the dialog by half: 0 would leave it untouched and 1
            // would make it fully dark.
            wlmp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(wlmp);

            TextView text = dialogView.findViewById(R.id.textViewMessage);
            text.setText(msg);

            TextView tvOk = dialogView.findViewById(R.id.tvOK);

            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In this variant the button only closes the dialog; there is no callback to
                    // run.
                    dialog.dismiss();
                }
            });
            tvOk.setVisibility(View.VISIBLE);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Together with setCancelable(false) on the builder, neither the back key nor a touch
            // outside closes the dialog, so it stays until the button, dismissDialog() or the next
            // show call closes it.
            dialog.setCanceledOnTouchOutside(false);
            // Sizes the window to the inflated layout's content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

        } catch (Exception e) {
        }

    }


    public static void showOkMessage(final Context context, String msg) {
        if (context == null) {
            return;
        }
        // Passes the localized OK label as the button text and no listener, so a tap only
        // dismisses the dialog.
        showMessageWithButtonAction(context, msg, context.getString(R.string.ok), null);

    }

    public static void showMessageDefault(final Context context, final String msg) {

        if (context == null) {
            return;
        }

        // Same call as showOkMessage: same label, no listener.
        showMessageWithButtonAction(context, msg, context.getString(R.string.ok), null);
    }

    public static void showMessageWithListener(final Context context, final String msg, final DialogInterface.OnClickListener listener) {

        if (context == null) {
            return;
        }

        // The listener runs after the dialog is dismissed, through DialogClickListener.
        showMessageWithButtonAction(context, msg, context.getString(R.string.ok), listener);

    }


    public static void showMessageWithOkListener(final Context context, final String msg, final DialogInterface.OnClickListener listener) {

        if (context == null) {
            return;
        }

        // Identical to showMessageWithListener; both pass the OK label and the listener.
        showMessageWithButtonAction(context, msg, context.getString(R.string.ok), listener);

    }

    /**
     * The title is used as the button label, not as a heading; the message itself is chosen from
     * the connection state.
     */
    public static void showNetworkAwareError(final Context context, final String title, final DialogInterface.OnClickListener listener) {

        if (context == null) {
            return;
        }

        try {

            // With a connection the failure is reported as a generic error; without one, it is
            // reported as missing internet.
            if (NetworkUtils.isNetworkAvailable(context)) {

                String msg = context.getString(R.string.msg_toast_generic_exception);
                showMessageWithButtonAction(context, msg, title, listener);

            } else {

                String msg = context.getString(R.string.msg_toast_no_internet);
                showMessageWithButtonAction(context, msg, title, listener);

            }
        } catch (Exception e) {

            // If the connection check throws, the generic message is shown with the OK label and
            // without the caller's listener, so that listener does not run in this case.
            String msg = context.getString(R.string.msg_toast_generic_exception);
            showMessageWithButtonAction(context, msg, context.getString(R.string.ok), null);
        }


    }


    public static void showMessageWithButton(final Context context, final String msg, final String title, final DialogInterface.OnClickListener listener) {

        if (context == null) {
            return;
        }

        // Only adds the null-context check that showMessageWithButtonAction already makes.
        showMessageWithButtonAction(context, msg, title, listener);

    }


    /**
     * Builds and shows the single-button message dialog, with title as the button text. Example:
     * title "Retry" shows a Retry button whose tap dismisses the dialog and then calls listener
     * with which 0. A null or "" title hides the button, and because the dialog is not cancelable
     * it then stays until dismissDialog() or another show call.
     */
    public static void showMessageWithButtonAction(final Context context, final String msg, final String title, final DialogInterface.OnClickListener listener) {

        if (context == null) {
            return;
        }

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog));
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_message, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            dismissDialog();
            dialog = dialogBuilder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
            wlmp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(wlmp);

            TextView text = dialogView.findViewById(R.id.textViewMessage);
            text.setText(msg);

            TextView tvOk = dialogView.findViewById(R.id.tvOK);

            if (title != null && title.length() > 0) {
                tvOk.setText(title);
                // DialogClickListener dismisses through the shared field before calling listener,
                // so the listener sees the dialog already closed.
                tvOk.setOnClickListener(new DialogClickListener(listener));
                tvOk.setVisibility(View.VISIBLE);
            } else {
                tvOk.setVisibility(View.GONE);
            }
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centers the dialog vertically on screen; showMessage leaves gravity unset.
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            dialog.show();

        } catch (Exception e) {
        }

    }

    /**
     * Closes the dialog held in the shared field, if any, and ignores any exception from dismiss()
     * so callers need no guard. The field keeps the closed dialog and is not reset to null.
     */
    public static void dismissDialog() {

        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception e) {

        }
    }


    //yes & no button
    public static void showQuestion(final Context context, final String title, final DialogInterface.OnClickListener clickListener) {

        if (context == null) {
            return;
        }

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog));
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_question, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            dismissDialog();
            dialog = dialogBuilder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
            wlmp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(wlmp);

            TextView text = dialogView.findViewById(R.id.textViewMessage);
            // The parameter named title is shown as the question text.
            text.setText(title);

            TextView tvOk = dialogView.findViewById(R.id.tvYes);
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // The yes callback runs after the dismissal, with which set to 0; the no
                    // button has no callback.
                    if (clickListener != null) clickListener.onClick(dialog, 0);
                }
            });

            TextView tvNo = dialogView.findViewById(R.id.tvNo);

            tvNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            dialog.show();

        } catch (Exception e) {
        }

    }

    /**
     * Two-button question where a null or empty label keeps the layout's own button text. For
     * example, posButtonLabel "Delete" with negButtonLabel null shows Delete beside the layout's
     * default text for the other button. Each button dismisses first, then calls its own listener
     * if that listener is non-null, both with which 0, so callers tell the buttons apart by
     * listener, not by which.
     */
    public static void showQuestionWithButtons(final Context context, final String msg, final String posButtonLabel, final String negButtonLabel, final DialogInterface.OnClickListener posButtonListener, final DialogInterface.OnClickListener negButtonListener) {

        if (context == null) {
            return;
        }

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog));
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_question, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            dismissDialog();
            dialog = dialogBuilder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
            wlmp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(wlmp);

            TextView text = dialogView.findViewById(R.id.textViewMessage);
            text.setText(msg);

            //positive button
            TextView tvOk = dialogView.findViewById(R.id.tvYes);
            if (posButtonLabel != null && posButtonLabel.length() > 0) {
                tvOk.setText(posButtonLabel);
            }
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    if (posButtonListener != null) posButtonListener.onClick(dialog, 0);
                }
            });

            //negative button
            TextView tvNo = dialogView.findViewById(R.id.tvNo);

            if (negButtonLabel != null && negButtonLabel.length() > 0) {
                tvNo.setText(negButtonLabel);
            }

            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    if (negButtonListener != null) negButtonListener.onClick(dialog, 0);
                }
            });

            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            dialog.show();

        } catch (Exception e) {
        }

    }

    /**
     * A short toast, for messages that need no dialog.
     */
    public static void showToast(Context context, String msg) {
        // Shows for Toast.LENGTH_SHORT; unlike the dialog methods it has no null check or catch,
        // and it does not touch the shared dialog.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
