/*
 * Drives a PaintView directly, with a listener that counts onAnimationEnd calls. The tests check
 * frame wrapping and looping, when the state timer restarts, how the drawing thread lives across
 * surface recreation, and what is drawn.
 */
package com.obdera.times.girl1.all.g2d;

import static com.obdera.times.girl1.all.TestUtil.assertColour;
import static com.obdera.times.girl1.all.TestUtil.pixel;
import static com.obdera.times.girl1.all.TestUtil.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.times.girl1.all.R;
import com.obdera.times.girl1.all.SoundMan;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest
{
	private int mEnds = 0;
	private PaintView mView;

	@Before
	public void setUp()
	{
		SoundMan.getMan().initialize(RuntimeEnvironment.getApplication());
		// Listener's single method is satisfied by this lambda, which only counts the ends.
		mView = new PaintView(RuntimeEnvironment.getApplication(), () -> mEnds++);
	}

	private void tick(int n)
	{
		while(n-- > 0) mView.advanceFrame();
	}

	@Test
	public void framesWrapToZeroAndEndOnlyWhenNotLooping() throws Exception
	{
		// With looping on, wraps raise no end. The key-frame sound on frame 0 is played again
		// after the wrap.
		mView.playAnimation(Animation.get_TurnLeft(), 1, true, false);
		tick(14);
		assertEquals(0, mEnds);
		// key frame 0 came round again after the wrap
		assertEquals(2, played(R.raw.youhuaping001));
		mView.playAnimation(Animation.get_TurnLeft(), 1);
		tick(6);
		assertEquals(0, mEnds);
		// The same animation without looping ends on the 7th tick and not before.
		tick(1);
		assertEquals(1, mEnds);
	}

	@Test
	public void timerRestartsOnlyOnANewStateOrReset()
	{
		mView.playAnimation(Animation.get_Idle1(), 1);
		assertFalse(mView.isExpired(1000));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
		assertTrue(mView.isExpired(1000));
		// The same state keeps the timer, whether the 2-argument form or false for the reset flag
		// is used.
		mView.playAnimation(Animation.get_Idle2(), 1);
		mView.playAnimation(Animation.get_Idle2(), 1, false, false);
		assertTrue(mView.isExpired(1000));
		// A true reset flag restarts the timer even though the state stays the same.
		mView.playAnimation(Animation.get_Idle2(), 1, false, true);
		assertFalse(mView.isExpired(1000));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
		// Entering a different state restarts the timer without the flag.
		mView.playAnimation(Animation.get_Idle3(), 2);
		assertFalse(mView.isExpired(1000));
	}

	@Test
	public void aSurfaceRecreatedAtOnceGetsARunningDrawingThread() throws Exception
	{
		Field f = PaintView.class.getDeclaredField("mThread");
		f.setAccessible(true);
		mView.surfaceCreated(mView.getHolder());
		// the thread is now sleeping out its first frame
		Thread.sleep(30);
		mView.surfaceDestroyed(mView.getHolder());
		// The surface is created again at once, while the old thread may still be sleeping.
		mView.surfaceCreated(mView.getHolder());
		Thread.sleep(300);
		assertTrue(((Thread)f.get(mView)).isAlive());
		mView.surfaceDestroyed(mView.getHolder());
		// isAlive is false right after surfaceDestroyed returns, so that call comes back only
		// after the thread has finished.
		assertFalse(((Thread)f.get(mView)).isAlive());
	}

	@Test
	public void drawsTheCurrentFrameOverTheSurface()
	{
		mView.surfaceChanged(mView.getHolder(), 0, 48, 64);
		mView.playAnimation(Animation.get_Idle1(), 1);
		// The frame is drawn only over the 48x64 surface, so a point outside it stays 0.
		assertColour(0x008000, pixel(mView, 24, 32));
		assertEquals(0, pixel(mView, 72, 100));
	}
}
