/*
 * Validates the entered name, passes it to the shared listener, opens HighScoresActivity with
 * submit set and the stored score and mode, then dismisses dialog 1111.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class UsernameSubmitListener implements View.OnClickListener {

	private final EditText nameEdit;
	
	private final Activity activity;
	
	UsernameSubmitListener(EditText nameEdit, Activity activity) {
		this.nameEdit = nameEdit;
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The text is trimmed first, so a name of only spaces is rejected as empty.
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(activity, "Name can't be empty", Toast.LENGTH_LONG).show();
		} else {
			if (UsernameDialogFactory.listener != null) {
				UsernameDialogFactory.listener.onNameEntered(name);
			} else {
				System.err.println("listener is null!!!!");
			}
			Intent intent = new Intent(activity, HighScoresActivity.class);
	        intent.putExtra("mode", UsernameDialogFactory.mode);
	        intent.putExtra("submit", true);
	        intent.putExtra("score", UsernameDialogFactory.score);
	        activity.startActivity(intent);	
	        // dismissDialog throws when no dialog with that id was shown through showDialog; the
	        // exception is printed and ignored.
	        try {
	        	activity.dismissDialog(1111);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}		
	}

}
