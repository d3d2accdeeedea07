/*
 * Ties each raw sound resource to a SoundMan id constant of the same name and checks that playing
 * that id sounds that resource.
 */
package com.obdera.times.girl1.all;

import static com.obdera.times.girl1.all.TestUtil.played;
import static com.obdera.times.girl1.all.TestUtil.rawSounds;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManTest
{
	@Test
	public void initializeLoadsEverySoundAndPlayStartsTheOneAsked() throws Exception
	{
		SoundMan.getMan().initialize(RuntimeEnvironment.getApplication());
		// Adding a raw sound fails this count, and it fails getField below unless a matching ID_
		// constant is added.
		assertEquals(14, rawSounds().size());
		for(Field raw : rawSounds())
		{
			// The constant's name is "ID_" plus the raw field's name, as in ID_motou002.
			SoundMan.getMan().play(SoundMan.class.getField("ID_" + raw.getName()).getInt(null));
			assertEquals(raw.getName(), 1, played(raw.getInt(null)));
		}
	}
}
