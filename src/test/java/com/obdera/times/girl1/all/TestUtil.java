/*
 * Reflection and Robolectric shadows that let the tests see what the view drew and what SoundMan's
 * pool played. The frames are drawn into a bitmap and the colours compared with a tolerance.
 */
package com.obdera.times.girl1.all;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;

import com.obdera.times.girl1.all.g2d.PaintView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

public class TestUtil
{
	/** R.raw's sound ids, without the field that Robolectric adds to the classes it instruments. */
	public static List<Field> rawSounds()
	{
		return Arrays.stream(R.raw.class.getFields()).filter(f -> f.getType() == int.class).collect(Collectors.toList());
	}

	/** How often SoundMan's pool played the raw sound audibly (SoundMan.stop plays one muted). */
	public static int played(int rawRes) throws Exception
	{
		// mSP is private, and the singleton returned by getMan is the pool whose playbacks are
		// read.
		Field f = SoundMan.class.getDeclaredField("mSP");
		f.setAccessible(true);
		ShadowSoundPool pool = Shadows.shadowOf((SoundPool)f.get(SoundMan.getMan()));
		// Playbacks are looked up by raw resource id. A muted call has zero left volume and is not
		// counted.
		return (int)pool.getResourcePlaybacks(rawRes).stream().filter(p -> p.leftVolume > 0).count();
	}

	/** Draws the view's current frame into a 96x128 bitmap, as ViewThread does, and reads one pixel. */
	public static int pixel(PaintView v, int x, int y)
	{
		Bitmap bmp = Bitmap.createBitmap(96, 128, Bitmap.Config.ARGB_8888);
		v.doDraw(new Canvas(bmp));
		return bmp.getPixel(x, y);
	}

	/** The frames are JPEGs, so their colours come back close to, not equal to, the ones drawn. */
	public static void assertColour(int rgb, int pixel)
	{
		// This sums the absolute differences of the red, green and blue channels and ignores
		// alpha. For example, expecting 0xc00000 and reading 0xb80804 gives 8+8+4=20, which
		// passes.
		int d = Math.abs(Color.red(pixel) - Color.red(rgb)) + Math.abs(Color.green(pixel) - Color.green(rgb))
				+ Math.abs(Color.blue(pixel) - Color.blue(rgb));
		assertTrue(Integer.toHexString(pixel) + " is not " + Integer.toHexString(rgb), d < 24);
	}
}
