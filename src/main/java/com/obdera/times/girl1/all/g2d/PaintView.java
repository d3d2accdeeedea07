/*
 * Shows the current animation on a SurfaceView, one asset image per frame stretched to the surface
 * size, while a ViewThread calls advanceFrame and then doDraw about every 100 ms. Touches pick a
 * body-part animation by screen zone, and a non-looping animation reports its end to the Listener.
 * Drawing, frame advance, touches and playAnimation all lock on the view, so the animation never
 * changes mid-frame.
 */
package com.obdera.times.girl1.all.g2d;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.girl1.all.MainActivity;

import java.io.BufferedInputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback
{
	public interface Listener
	{
		void onAnimationEnd();
	}
	
	/**
	 * Surface size from surfaceChanged, read for drawing and touch zones; both stay 0 until the
	 * first change.
	 */
	public static float mWidth = 0;
	public static float mHeight = 0;
	
	private Listener mListener = null;
	private Animation mAnimation = null;
	private int mCurrentFrame = 0;
	private Paint mPaint = new Paint();
	private ViewThread mThread;
	private boolean bRunning = false;
	private boolean bLoop = false;
	
	private int mState = -1;
	private long mLastPlay = 0;
	
	private AssetManager mAm;
	
	public PaintView(Context context, Listener l) 
	{
		super(context);
		mListener = l;
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
		mPaint.setColor(Color.WHITE);
		mAm = context.getAssets();
	}
	
	public void doDraw(Canvas canvas)
	{
		synchronized(this)
		{
			//draw current frame
			Bitmap bmp = loadImage(mCurrentFrame);
			
			if(bmp!=null)
			{
			canvas.drawBitmap(bmp, null,
					new RectF(0, 0, mWidth, mHeight), null);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		 // A Thread cannot be started twice, so each new surface gets a fresh ViewThread; the one
		 // made in the constructor is never started.
		 if(!mThread.isAlive())
		 {
			mThread = new ViewThread(PaintView.this);
	        mThread.setRunning(true);
	        mThread.start();
		 }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if(mThread.isAlive())
		{
	        // Clears the flag and waits for the loop to end, so a recreated surface gets a new thread.
	        mThread.setRunning(false);
	        try {
	            mThread.join();
	        } catch (InterruptedException e) {
	        }
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		synchronized(this)
		{
			if(ev.getAction()==MotionEvent.ACTION_DOWN)
			{
				// Head in the top third, belly in the middle, a foot in the bottom third by side.
				Animation a;
				if(ev.getY()<mHeight/3) a = Animation.get_TouchHead();
				else if(ev.getY()<mHeight*2/3) a = Animation.get_TouchBelly();
				else if(ev.getX()<mWidth/2) a = Animation.get_TouchFeet();
				else a = Animation.get_TouchFeet2();
				playAnimation(a, MainActivity.STATE_TOUCH);
			}
		}
		return super.onTouchEvent(ev);
	}
	
	//To be called by another thread
	public void advanceFrame()
	{
		synchronized(this)
		{
			if(mAnimation!=null)
			{
				if(bRunning)
				{
					// The sound is checked against the frame just shown before moving on, so key
					// frame numbers match image numbers.
					mAnimation.playSound(mCurrentFrame);
					
				    mCurrentFrame++;
					int N = mAnimation.getTotalFrames();

					// With 13 frames, after frame 12 the index wraps to 0; without looping the
					// listener is told, and the same animation restarts unless the listener picks
					// another.
					if(mCurrentFrame>=N)
					{
						mCurrentFrame = 0;
						if(!bLoop)
						{
						   mListener.onAnimationEnd();
						   mAnimation.stopSound();
						}
					}
				}
			}
		}
	}
	
	public void playAnimation(Animation a, int state)
	{
		synchronized(this)
		{
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			bLoop = false;
			
			// The timer restarts only on a change of state, so repeated touches keep the time of
			// the first.
			if(mState!=state)
			{
				mLastPlay = System.currentTimeMillis();
			}
			mState = state;
		}
	}
	
	public void playAnimation(Animation a, int state, boolean loop, boolean bResetTimer)
	{
		synchronized(this)
		{
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			bLoop = loop;
			if(mState!=state || bResetTimer)
			{
				mLastPlay = System.currentTimeMillis();
			}
			mState = state;
		}
	}
	
	/**
	 * True when more than span milliseconds have passed since the timer last restarted; with
	 * mLastPlay at 1000 and span 5000, it turns true after 6000.
	 */
	public boolean isExpired(long span)
	{
		long cur = System.currentTimeMillis();
		
		return (cur-mLastPlay)>span;
	}
	
	public int getState()
	{
		return mState;
	}
	
	//Just load assets
	private Bitmap loadImage(int no)
	{
		String fname = null;
		BufferedInputStream bi = null;
		try
		{
			fname = mAnimation.getImagePath(no);		
			bi = new BufferedInputStream( mAm.open(fname));
			return BitmapFactory.decodeStream(bi);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(bi!=null)
			{
				try { bi.close(); }
				catch(Exception ex){}
			}
		}
		return null;
	}
}
