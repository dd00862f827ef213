/*
 * Single-line name entry that validates and publishes a player name: submitName trims the text,
 * rejects an empty result with a toast, stores the name on the score service and, unless
 * boardIndex is negative, updates that board's score entry. The Enter key hides the soft keyboard
 * and turns the field read-only.
 */
package com.melverio.api.scoreclient.dialog;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melverio.api.scoreclient.ui.ScoreManager;
import com.melverio.api.scoreclient.ui.ScoreService;

/**
 * A text field for inputting names.
 */
public final class NameEditText extends EditText
{
	/**
	 * Applied only by the XML constructor, so setDefaultHint must run before the layout is
	 * inflated to take effect.
	 */
	private static String defaultHint = "Tap here to input";
	
	private static String emptyNameMessage = "Name can't be empty";
	
	private int boardIndex;

	/**
	 * Sets the default hint.
	 * @param hint the hint string.
	 */
	public static void setDefaultHint(String hint)
	{
		NameEditText.defaultHint = hint;
	}

	/**
	 * Submit a name.
	 * @param name the name.
	 * @return true if the submission is successful. Otherwise, false.
	 */
    public final boolean submitName(String name)
    {
    	// name must be non-null. Trimming first means "  Ann " is stored as "Ann", and a string of
    	// only spaces fails the check below.
    	name = name.trim();
        if (name.length() == 0)
        {
            Toast.makeText(this.getContext(), emptyNameMessage, Toast.LENGTH_LONG).show();
            return false;
        }
        
        ScoreService service = ScoreManager.getService();
        service.setUserName(name);
        // A negative boardIndex stores the user name without touching any board's score.
        if (boardIndex >= 0)
        {
        	service.updateScore(this.boardIndex, name);
        }
        this.setText(name);
        
        return true;
    }
    
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_ENTER:
    			
    			final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    			if (imm != null)
    			{
    				imm.hideSoftInputFromWindow(getWindowToken(), 0);
    			}
    			// With TYPE_NULL set after the keyboard is hidden, the field no longer edits; the
    			// event is consumed and never reaches EditText.
    			setInputType(InputType.TYPE_NULL);
    			clearFocus();
    			setCursorVisible(false);
    			return true;
    	}
		return super.onKeyUp(keyCode, event);
	}

	protected NameEditText(Context context)
	{
		super(context);
	}

	public NameEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHint(defaultHint);
	}
}
