/*
 * Fills the whole display with an invisible touch area that rescales each touch from the
 * controller view's size into a fixed 480 by 320 game space and passes it to the renderer; the
 * drawing, texture and release hooks do nothing.
 */
package com.rentevo.baseball2011.ui;

import android.graphics.Canvas;

import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.NexusGLRenderer;
import com.rentevo.nexus2.ui.UIArea;
import com.rentevo.nexus2.ui.UIControllerView;

import javax.microedition.khronos.opengles.GL10;

public class UIFullTouch extends UIArea{

	private static final int GAME_SCREEN_WIDTH = 480;
	private static final int GAME_SCREEN_HEIGHT = 320;
	
	@Override
	public void setGLTexturPlane(GL10 gl) {
		
	}
	
	@Override
	public void initialize() {
        
        setPosition(0, 0, NexusGLActivity.displayWidth, NexusGLActivity.displayHeight);
	}
	
	@Override
	public void onDraw(Canvas _canvas) {
	}

	@Override
	public void onDraw(GL10 gl) {
		
	}
	
	@Override
	public void releaseAll() {
		
	}

	public int convertScreenX(int x){
		
		// Multiplying before dividing keeps precision: for an 800-wide view, x = 400 gives 400 *
		// 480 / 800 = 240, and integer division truncates any remainder.
		return (x * GAME_SCREEN_WIDTH)/(UIControllerView.width);
	}

	public int convertScreenY(int y){
		
		return (y*GAME_SCREEN_HEIGHT)/(UIControllerView.height);
	}	
	
	@Override
	public void onAction(int _uiAreaAction, int _x, int _y) {
			
		// Touches that arrive while no renderer exists are dropped without conversion.
		if(NexusGLRenderer.m_renderer != null){
			
			int converX = convertScreenX(_x);
			int converY = convertScreenY(_y);
	
			if (_uiAreaAction == 101) {
				NexusGLRenderer.m_renderer.setTouchEvent(23, converX, converY);                   
				mStatus = 1;
			} else if (_uiAreaAction == 102) {
				NexusGLRenderer.m_renderer.setTouchEvent(25, converX, converY);
			} else if (_uiAreaAction == 100) {
				NexusGLRenderer.m_renderer.setTouchEvent(24, converX, converY);
				mStatus = 0;
			}
		}
		
	}

}
