/*
 * Runs MainActivity under Robolectric with native graphics and steps it by hand. advanceFrame
 * stands in for the drawing thread, and the shadow clock stands in for real time. The tests check
 * which state the view reaches, which colour the frame has and which sounds were played. Launch,
 * the menu, talking and taps are each traced through to idle.
 */
package com.obdera.times.girl1.all;

import static com.obdera.times.girl1.all.TestUtil.assertColour;
import static com.obdera.times.girl1.all.TestUtil.pixel;
import static com.obdera.times.girl1.all.TestUtil.played;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obdera.times.girl1.all.g2d.PaintView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
	private MainActivity mActivity;
	private PaintView mView;

	@Before
	public void launch()
	{
		// setup() takes the activity through create and resume, so the blank animation is already
		// playing.
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mView = (PaintView)((ViewGroup)mActivity.findViewById(android.R.id.content)).getChildAt(0);
		// This gives the view the same 96x128 size that TestUtil.pixel draws into.
		mView.surfaceChanged(mView.getHolder(), 0, 96, 128);
	}

	/** As ViewThread does every 100 ms; Robolectric's SurfaceHolder hands it no canvas. */
	private void tick(int n)
	{
		while(n-- > 0) mView.advanceFrame();
	}

	/**
	 * isExpired measures against this clock, and ticking never moves it. Only these calls make a
	 * wait run out.
	 */
	private static void later(int ms)
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	/**
	 * This matches the English menu titles and fires the same path as a real selection,
	 * onOptionsItemSelected. It throws if no title matches.
	 */
	private void select(String title)
	{
		Menu menu = shadowOf(mActivity).getOptionsMenu();
		for(int i=0;i<menu.size();i++)
		{
			if(menu.getItem(i).getTitle().toString().equals(title))
			{
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	private void assertState(int state)
	{
		assertEquals(state, mView.getState());
	}

	@Test
	public void launchShowsBlankThenPrologueThenIdlesInTurn() throws Exception
	{
		// At 900 ms the blank animation wraps and stays blank. After 101 ms more (1001 in all),
		// the next wrap moves to the prologue.
		later(900);
		tick(3);
		assertState(MainActivity.STATE_BLANK);
		assertColour(0xc00000, pixel(mView, 48, 64));
		later(101);
		tick(5);
		assertState(MainActivity.STATE_PROLOGUE);
		assertEquals(0, played(R.raw.kaichang004));
		tick(1);
		assertEquals(1, played(R.raw.kaichang004));
		tick(12);
		assertState(MainActivity.STATE_IDLE);
		// At 4900 ms the 5 s idle wait has not run out, so the first idle frame still shows.
		later(4900);
		tick(15);
		assertColour(0x008000, pixel(mView, 48, 64));
		for(int idle : new int[]{0x00a0a0, 0x004080, 0x008000})
		{
			// Each 5001 ms passes the timer that the previous rotation restarted, so exactly one
			// step happens per pass.
			later(5001);
			tick(15);
			assertColour(idle, pixel(mView, 48, 64));
		}
	}

	@Test
	public void menuActionPlaysItsKeyFrameSoundsThenIdles() throws Exception
	{
		assertEquals(8, shadowOf(mActivity).getOptionsMenu().size());
		select("Sing");
		assertState(MainActivity.STATE_ACTION);
		assertColour(0xe0c000, pixel(mView, 48, 64));
		tick(31);
		assertEquals(1, played(R.raw.changge004));
		assertEquals(1, played(R.raw.changge030));
		tick(30);
		assertState(MainActivity.STATE_IDLE);
	}

	@Test
	public void talkListensThenSpeaksThenIdles()
	{
		select("Talk");
		// 2900 ms is short of listen's 3 s. The extra 101 ms lets the next wrap switch to speak.
		later(2900);
		tick(5);
		assertState(MainActivity.STATE_LISTEN);
		later(101);
		tick(1);
		assertState(MainActivity.STATE_SPEAK);
		tick(9);
		assertState(MainActivity.STATE_IDLE);
	}

	private void tap(float x, float y)
	{
		// A press and release at the same point and time are enough for the view to react to a
		// touch.
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tapsPlayTheTouchedPartThenIdle() throws Exception
	{
		tap(48, 10);
		assertState(MainActivity.STATE_TOUCH);
		assertColour(0x0000ff, pixel(mView, 48, 64));
		tick(13);
		assertEquals(1, played(R.raw.motou002));
		assertState(MainActivity.STATE_IDLE);
		tap(80, 120);
		assertColour(0xb08040, pixel(mView, 48, 64));
		tick(11);
		assertEquals(1, played(R.raw.moyoujiao002));
		assertState(MainActivity.STATE_IDLE);
		// A tap is taken while idle, and the one that follows at once replaces the touch animation
		// before it ends.
		tap(48, 64);
		assertColour(0xa00040, pixel(mView, 48, 64));
		tap(10, 120);
		assertColour(0x804000, pixel(mView, 48, 64));
	}
}
