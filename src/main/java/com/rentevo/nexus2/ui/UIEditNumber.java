/*
 * A number-entry text field that copies its text into the shared
 * NexusGLActivity.uiViewControll.textInputed whenever a batch edit ends, Done is pressed or a key
 * goes down, and passes Enter and D-pad center presses on to the renderer.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.NexusGLRenderer;

public class UIEditNumber extends EditText
{
	
	public UIEditNumber(Context context)
	{
		super(context);
		this.setHint("Enter Number");
	}
	
	public UIEditNumber(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setHint("Enter Number");
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	public void clearText()
	{
		setText("");
		this.setHint("Enter Number");
	}
	
	public void showInput()
	{
		// Relies on the static NexusGLActivity.myActivity being set before this is called.
		InputMethodManager imm = (InputMethodManager)NexusGLActivity.myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(this, 0);
	}
	@Override
	public void onCommitCompletion(CompletionInfo text)
	{
	}
	
	@Override
	public void onEndBatchEdit()
	{
		int size = getText().length();
		
		// Empty text is stored as null, not as an empty string.
		if (size > 0)
		{
			NexusGLActivity.uiViewControll.textInputed = getText().toString();
		}
		else
			NexusGLActivity.uiViewControll.textInputed = null;
	}
	
	@Override
	public void onEditorAction(int actionCode)
	{
		
		if (actionCode == EditorInfo.IME_ACTION_DONE)
		{
			int size = getText().length();
			
			if (size > 0)
			{
				NexusGLActivity.uiViewControll.textInputed = getText().toString();
			}
			else
				NexusGLActivity.uiViewControll.textInputed = null;
		}
		super.onEditorAction(actionCode);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With no renderer the method returns false without calling super, so the field does not
		// handle the key at all.
		if(NexusGLRenderer.m_renderer==null)
			return false;
		
		int size = getText().length();

		// Here empty text becomes "" rather than null, so textInputed is never null after this
		// step.
		if (size > 0)
		{
			NexusGLActivity.uiViewControll.textInputed = getText().toString();
		}
		else
			NexusGLActivity.uiViewControll.textInputed = "";
		
		if (NexusGLActivity.uiViewControll.textInputed != null)
		{
			// Enter / D-pad center sends touch event 55 to the renderer
			if (NexusGLActivity.uiViewControll.textInputed.length() <= 0 &&
				(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
			{
				NexusGLRenderer.m_renderer.setTouchEvent(2, 55, 0);
			}
			else if (NexusGLActivity.uiViewControll.textInputed.length() > 0 &&
				(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
			{
				// Same call as the branch above, so Enter or center reaches the renderer whether
				// or not text was typed.
				NexusGLRenderer.m_renderer.setTouchEvent(2, 55, 0);
			}
		}
		
	 	return super.onKeyDown(keyCode, event);
 	}
}
