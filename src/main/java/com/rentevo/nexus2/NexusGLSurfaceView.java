package com.rentevo.nexus2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The game's GL surface (SurfaceView01 in the layout). Its renderer is a NexusGLRenderer.
 */
public class NexusGLSurfaceView extends GLSurfaceView
{
	public NexusGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Declared here so that NexusGLActivity can end the GL thread when it is destroyed.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	/**
	 * After this no renderer takes events any more.
	 */
	public void releaseAll()
	{
		NexusGLRenderer.m_renderer = null;
	}
}
