/*
 * Calls Animation.playSound frame by frame, with no view, to check when key-frame sounds are
 * played over a first loop and later loops.
 */
package com.obdera.times.girl1.all.g2d;

import static com.obdera.times.girl1.all.TestUtil.played;
import static com.obdera.times.girl1.all.TestUtil.rawSounds;
import static org.junit.Assert.assertEquals;

import com.obdera.times.girl1.all.R;
import com.obdera.times.girl1.all.SoundMan;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest
{
	@Before
	public void setUp()
	{
		// This gives playSound a loaded pool whose playbacks TestUtil.played can read.
		SoundMan.getMan().initialize(RuntimeEnvironment.getApplication());
	}

	private static void frames(Animation a, int from, int to)
	{
		// from is inclusive and to is exclusive, as frame numbers.
		for(int f=from;f<to;f++) a.playSound(f);
	}

	@Test
	public void keyFramesSoundOnceInOrderThenOnlyTheLastOnLaterLoops() throws Exception
	{
		Animation a = Animation.get_Action2();
		frames(a, 0, 30);
		assertEquals(1, played(R.raw.changge004));
		assertEquals(0, played(R.raw.changge030));
		// changge030 sounds only once frame 30 has been reached.
		frames(a, 30, a.getTotalFrames());
		assertEquals(1, played(R.raw.changge030));
		// On the second loop changge004 stays at one play while changge030 plays again.
		frames(a, 0, a.getTotalFrames());
		assertEquals(1, played(R.raw.changge004));
		assertEquals(2, played(R.raw.changge030));
	}

	@Test
	public void noKeyFramesIsSilent() throws Exception
	{
		Animation a = Animation.get_Idle1();
		frames(a, 0, a.getTotalFrames());
		// A muted stop would count as a playback if played did not drop zero-volume calls.
		a.stopSound();
		for(Field raw : rawSounds())
		{
			assertEquals(raw.getName(), 0, played(raw.getInt(null)));
		}
	}
}
