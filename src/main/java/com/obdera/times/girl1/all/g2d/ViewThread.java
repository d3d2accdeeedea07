/*
 * Runs the drawing loop for a PaintView: while running, it locks the canvas, advances and draws a
 * frame, posts it, and sleeps out the rest of a 100 ms frame.
 */
package com.obdera.times.girl1.all.g2d;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread
{
	private PaintView mPanel;
	private SurfaceHolder mHolder;
	/**
	 * Volatile, so a setRunning(false) from the UI thread ends the loop.
	 */
	private volatile boolean mRun = false;

	public ViewThread(PaintView panel) 
	{
		mPanel = panel;
		mHolder = mPanel.getHolder();
	}
	
	public void setRunning(boolean run)
	{ 
		mRun = run;
	}
	
	@Override
	public void run() 
	{
		    while (mRun) 
		    {
		    	long startTime = System.currentTimeMillis();
		        Canvas c = mHolder.lockCanvas();
		        // A null canvas means the surface is not ready; the frame is skipped but the wait
		        // still runs.
		        if(c!=null)
		        {
		        	mPanel.advanceFrame();
		            mPanel.doDraw(c);
		            mHolder.unlockCanvasAndPost(c);
		        }
		        // wait out the rest of a 100 ms frame
		        long wait = 100 - (System.currentTimeMillis() - startTime);
		        if(wait>0)
		        {
		            try {
		                Thread.sleep(wait);
		            } catch (InterruptedException e) {
		            }
		        }
		    }
	}
}
