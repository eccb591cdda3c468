package com.rentevo.nexus2;

/**
 * Paces the GL thread's frames to the frame rate that the engine sets (SetSpeed).
 */
public class NexusGLThread
{
	private static long frameTime = 1000 / 30;
	private static long lastFrame = 0;

	public static void SetFPS(int fps)
	{
		frameTime = 1000 / fps;
	}

	/**
	 * Called at the end of each frame: waits until the frame has taken its time.
	 */
	static void waitNextFrame()
	{
		long wait = lastFrame + frameTime - System.nanoTime() / 1000000;
		if (wait > 0)
		{
			try { Thread.sleep(wait); } catch (InterruptedException e) { e.printStackTrace(); }
		}
		lastFrame = System.nanoTime() / 1000000;
	}
}
