/*
 * Untitled dialog showing the name-input layout; the caller attaches the submit button's click
 * handler and an optional BackListener that is told when Back is released.
 */
package com.melverio.api.scoreclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.melverio.api.scoreclient.R;

public final class NameInputDialog extends Dialog
{
    private BackListener backListener;

    private NameInputDialog(Context context)
    {
        super(context, R.style.Theme_Dialog_NoTitle);
        setContentView(R.layout.dialog_input_name);
    }

    public NameInputDialog(Context context, BackListener backListener)
    {
        this(context);
        this.backListener = backListener;
    }

    public final void setSubmitListener(View.OnClickListener listener)
    {
        // Works only because the constructor has already set the content view that holds this
        // button.
        ImageButton submitBtn = (ImageButton)findViewById(R.id.dialog_submit_btn);
        submitBtn.setOnClickListener(listener);
    }

    @Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	switch (keyCode)
    	{
			case KeyEvent.KEYCODE_BACK: 
				
				if(this.backListener != null)
				{
					this.backListener.onBack();
				}
				// Falls through to the Dialog's own handling, so Back still does its default work
				// after the listener runs.
				break;
    	}
    	
		return super.onKeyUp(keyCode, event);
	}
}
