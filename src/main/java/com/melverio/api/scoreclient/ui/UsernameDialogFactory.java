/*
 * Builds the name-entry dialog and holds, in static fields, the score, mode and listener used when
 * the name is submitted. The submit button is backed by a UsernameSubmitListener.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.melverio.api.scoreclient.AppConfig;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.dialog.BackListener;
import com.melverio.api.scoreclient.dialog.NameInputDialog;

public final class UsernameDialogFactory {

	public static AppConfig client;

    /**
     * Read by UsernameSubmitListener as the "score" and "mode" extras of the intent it starts.
     */
    public static double score;
    
    public static int mode;
    
    /**
     * Told the entered name before HighScoresActivity is started; a null value only logs to
     * stderr.
     */
    public static UsernameListener listener;

	public static NameInputDialog createUsernameDialog(Activity activity, BackListener backKeyListener) {
		NameInputDialog dialog = new NameInputDialog(activity, backKeyListener);

		EditText edit = (EditText)dialog.findViewById(R.id.username_edit);
		// The listener reads the edit field when the submit button is clicked, not when the dialog
		// is created.
		View.OnClickListener buttonListener = new UsernameSubmitListener(edit, activity);
		dialog.setSubmitListener(buttonListener);

        return dialog;
	}
}
