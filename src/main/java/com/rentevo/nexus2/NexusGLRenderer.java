package com.rentevo.nexus2;

import android.opengl.GLSurfaceView;

import com.rentevo.nexus2.ui.UIControllerView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the engine from the GL thread: starts it with the first surface, gives it the surface's
 * size, and on every frame hands it the queued touch and key events, applies a pending UI status
 * change and lets it render.
 */
public class NexusGLRenderer implements GLSurfaceView.Renderer
{
	/** The live renderer, null until a surface has been created. */
	public static NexusGLRenderer m_renderer = null;

	private final LinkedList<int[]> events = new LinkedList<int[]>();

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		m_renderer = this;
		// The engine starts once; a surface made again after a pause keeps the running game.
		if (!Natives.bStarted)
		{
			Natives.bStarted = true;
			Natives.NativeInit();
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		NexusGLActivity.displayWidth = UIControllerView.width = width;
		NexusGLActivity.displayHeight = UIControllerView.height = height;
		if (NexusGLActivity.uiViewControll != null)
			NexusGLActivity.uiViewControll.initialize();
		Natives.NativeResize(width, height);
	}

	public void onDrawFrame(GL10 gl)
	{
		int[] event;
		while ((event = nextEvent()) != null)
			Natives.handleCletEvent(event[0], event[1], event[2]);

		UIControllerView ui = NexusGLActivity.uiViewControll;
		if (ui != null && ui.isStatusChanging)
		{
			ui.isStatusChanging = false;
			ui.setUIState();
		}

		Natives.NativeRender();
		NexusGLThread.waitNextFrame();
	}

	/**
	 * Queues an event from the UI thread; the next frame hands it to the engine.
	 */
	public void setTouchEvent(int type, int x, int y)
	{
		synchronized (events)
		{
			events.add(new int[] { type, x, y });
		}
	}

	private int[] nextEvent()
	{
		synchronized (events)
		{
			return events.poll();
		}
	}
}
