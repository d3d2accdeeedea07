/*
 * Drives an animated character as a small state machine over a PaintView. onCreate loads the
 * sounds and shows the view in the blank state, and menu choices start action or listen
 * animations. Each time a non-looping animation wraps, PaintView calls onAnimationEnd, which picks
 * the next animation from the view's state and how long it has been in it.
 */
package com.obdera.times.girl1.all;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdera.times.girl1.all.g2d.Animation;
import com.obdera.times.girl1.all.g2d.PaintView;

public class MainActivity extends Activity implements PaintView.Listener
{
	/**
	 * These values are stored in the view by playAnimation and read back through getState.
	 * onAnimationEnd switches on them and the tests compare against them.
	 */
	public static final int STATE_BLANK = 0;
	public static final int STATE_PROLOGUE = 1;
	public static final int STATE_IDLE = 2;
	public static final int STATE_LISTEN = 3;
	public static final int STATE_SPEAK = 4;
	public static final int STATE_TOUCH = 5;
	public static final int STATE_ACTION = 6;

	/**
	 * An item's position in this array becomes its menu id, and onOptionsItemSelected maps that id
	 * to an animation. Reordering the array means reordering the switch cases too.
	 */
	private static final int[] MENU = {
		R.string.wand, R.string.sing, R.string.heart, R.string.magic,
		R.string.flowers, R.string.turn_left, R.string.turn_right, R.string.talk
		};

	private PaintView mView;
	/**
	 * Which of the three idle animations played last, from 0 to 2. It is reset to 0 whenever idle
	 * is entered from another state.
	 */
	private int mIdle = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The sounds are initialized before the view is built, because animations play key-frame
		// sounds as they advance.
		SoundMan.getMan().initialize(this);
		mView = new PaintView(this, this);
		setContentView(mView);
		// The prologue's first frame, silent, while the sounds load.
		mView.playAnimation(Animation.get_Blank(), STATE_BLANK);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		for(int i=0;i<MENU.length;i++)
		{
			menu.add(Menu.NONE, i, i, MENU[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 0: mView.playAnimation(Animation.get_Action1(), STATE_ACTION); break;
		case 1: mView.playAnimation(Animation.get_Action2(), STATE_ACTION); break;
		case 2: mView.playAnimation(Animation.get_Action3(), STATE_ACTION); break;
		case 3: mView.playAnimation(Animation.get_Action4(), STATE_ACTION); break;
		case 4: mView.playAnimation(Animation.get_Action5(), STATE_ACTION); break;
		case 5: mView.playAnimation(Animation.get_TurnLeft(), STATE_ACTION); break;
		case 6: mView.playAnimation(Animation.get_TurnRight(), STATE_ACTION); break;
		case 7: mView.playAnimation(Animation.get_Listen(), STATE_LISTEN); break;
		default: return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Called by PaintView on its drawing thread, under the view's lock, each time a non-looping
	 * animation wraps.
	 */
	@Override
	public void onAnimationEnd()
	{
		switch(mView.getState())
		{
		case STATE_BLANK:
			// Until one second has passed nothing is started, so the blank animation wraps again
			// and this check repeats at the next wrap.
			if(mView.isExpired(1000))
			{
				mView.playAnimation(Animation.get_Prologue(), STATE_PROLOGUE);
			}
			break;
		case STATE_LISTEN:
			if(mView.isExpired(3000))
			{
				mView.playAnimation(Animation.get_Speak(), STATE_SPEAK);
			}
			break;
		case STATE_IDLE:
			if(mView.isExpired(5000))
			{
				// The index steps 0, 1, 2, 0, so after Idle1 come Idle2, Idle3 and Idle1 again.
				// The last argument restarts the timer, which a call in the same state would
				// otherwise keep, so each idle waits its own 5 s.
				mIdle = (mIdle+1)%3;
				Animation a = (mIdle==0)?Animation.get_Idle1():
					(mIdle==1)?Animation.get_Idle2():Animation.get_Idle3();
				mView.playAnimation(a, STATE_IDLE, false, true);
			}
			break;
		// Prologue, speak, touch and action all fall back to Idle1.
		default:
			mIdle = 0;
			mView.playAnimation(Animation.get_Idle1(), STATE_IDLE);
		}
	}
}
