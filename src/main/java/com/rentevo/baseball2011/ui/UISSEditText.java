/*
 * An edit text that, while a renderer exists, reports its touches and its Back and Enter keys to
 * the renderer as a pair of events, 2 then 3, at the fixed point (-5, 0). A touch-down always
 * sends the pair. Back and Enter first clear the focus of a focused field, and send the pair only
 * when setMYLTextInput(true) was called.
 */
package com.rentevo.baseball2011.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.nexus2.NexusGLRenderer;
import com.rentevo.nexus2.ui.UIEditText;

public class UISSEditText extends UIEditText implements View.OnKeyListener{
    boolean isMYLTextInput = false;
    
	public UISSEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	       setOnKeyListener(this);
	}
	
	public UISSEditText(Context context) {
		super(context);
        setOnKeyListener(this);
	}

	/**
	 * super.onTouchEvent is never called, so the view does none of its own touch handling;
	 * returning true while a renderer exists keeps the rest of the gesture coming here.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		
		if(NexusGLRenderer.m_renderer == null)
		{
			ret = false;
		}
		else
		{
			int nX, nY;

			nX = -5;
			nY = 0;
	        
			int action = event.getAction();
			if(action == MotionEvent.ACTION_DOWN)
			{
				NexusGLRenderer.m_renderer.setTouchEvent(2, nX, nY);
				NexusGLRenderer.m_renderer.setTouchEvent(3, nX, nY);
			}
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void clearText() {
		this.setText("");
		this.setHint("Enter Name");
	}
	
	public void setMYLTextInput(boolean b){
		isMYLTextInput = b;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
       if(NexusGLRenderer.m_renderer != null){
			switch(keyCode){
				
				case KeyEvent.KEYCODE_BACK:
					{
						
						if(this.isFocused()){
							
							this.clearFocus();
							if(isMYLTextInput)
							{
								int nX = -5, nY = 0;
								NexusGLRenderer.m_renderer.setTouchEvent(2, nX, nY);
								NexusGLRenderer.m_renderer.setTouchEvent(3, nX, nY);
							}
						}
					}
					break;
				
				case KeyEvent.KEYCODE_ENTER:
					if(this.isFocused()){					
						this.clearFocus();
						if(isMYLTextInput)
						{
							int nX = -5, nY = 0;
							NexusGLRenderer.m_renderer.setTouchEvent(2, nX, nY);
							NexusGLRenderer.m_renderer.setTouchEvent(3, nX, nY);
						}
					}
					break;
			}
       }

    	// Returning false lets the key continue to onKeyDown and the default handling, even after
    	// the events are sent.
    	return false;
    }	


}
