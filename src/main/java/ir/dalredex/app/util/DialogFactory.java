/*
 * Static builders for three kinds of dialog: an error alert with a caller-given title, an error
 * alert with a fixed title from resources, and a progress dialog with a message. Each
 * string-resource overload resolves its ids through the Context and then delegates to the String
 * overload, so the dialog setup lives in one place. The dialogs are returned unshown, and the
 * caller decides when to show them.
 */
package ir.dalredex.app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import ir.dalredex.app.R;

public final class DialogFactory {

    public static Dialog createSimpleOkErrorDialog(Context context,
                                                   String title, String message) {
        // The OK button gets a null listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_action_ok, null)
                .create();
    }

    public static Dialog createSimpleOkErrorDialog(Context context,
                                                   @StringRes int titleStringResId,
                                                   @StringRes int messageStringResId) {
        // Resource ids are turned into text with this context before delegating, and getString
        // throws for an id that does not exist.
        String title = context.getString(titleStringResId);
        String message = context.getString(messageStringResId);
        return createSimpleOkErrorDialog(context, title, message);
    }

    public static Dialog createGenericErrorDialog(Context context, String message) {
        // The title always comes from R.string.dialog_error_title; only the message varies.
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_error_title))
                .setMessage(message)
                .setNeutralButton(R.string.dialog_action_ok, null)
                .create();
    }

    public static Dialog createGenericErrorDialog(Context context,
                                                  @StringRes int messageStringResId) {
        String message = context.getString(messageStringResId);
        return createGenericErrorDialog(context, message);
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Only the message is set here. Style, cancelability and showing are left to the caller.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context,
                                                      @StringRes int messageStringResId) {
        String message = context.getString(messageStringResId);
        return createProgressDialog(context, message);
    }

}
