/*
 * Plays one short sound at a time from a fixed set of raw resources through one shared instance.
 * getMan returns that instance. initialize must run once before play or stop, because both use the
 * pool it creates. The ID constants are indices into the resource table and into the matching
 * table of loaded sounds.
 */
package com.obdera.times.girl1.all;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundMan
{
	public static final int ID_changge004 = 0;
	public static final int ID_changge030 = 1;
	public static final int ID_kaichang004 = 2;
	public static final int ID_mobang008 = 3;
	public static final int ID_moduzi = 4;
	public static final int ID_mofa002 = 5;
	public static final int ID_mofa029 = 6;
	public static final int ID_mofa036 = 7;
	public static final int ID_motou002 = 8;
	public static final int ID_moyoujiao002 = 9;
	public static final int ID_sahua002 = 10;
	public static final int ID_sahua025 = 11;
	public static final int ID_taoxin008 = 12;
	public static final int ID_youhuaping001 = 13;
		
	/**
	 * Resource for each ID constant, in the same order; a new sound needs an entry here at the
	 * index its constant names.
	 */
	private static final int[]  Res = {
		R.raw.changge004,
		R.raw.changge030,
		R.raw.kaichang004,
		R.raw.mobang008,
		R.raw.moduzi,
		R.raw.mofa002,
		R.raw.mofa029,
		R.raw.mofa036,
		R.raw.motou002,
		R.raw.moyoujiao002,
		R.raw.sahua002,
		R.raw.sahua025,
		R.raw.taoxin008,
		R.raw.youhuaping001
		};
	
	private static SoundMan mThis = null;
	/**
	 * Handles returned by SoundPool.load, parallel to Res.
	 */
	private int[] mSoundIDs = new int[Res.length];
	private SoundPool mSP = null;
	
	private SoundMan()
	{
	}
	
	public static SoundMan getMan()
	{
		if(mThis==null)
		{
			mThis = new SoundMan();
		}
		return mThis;
	}

	public void initialize(Context ctx)
	{
	      mSP = new SoundPool(1,AudioManager.STREAM_MUSIC, 0);  
	      
	      for(int i=0;i<Res.length;i++)
	      {
		      mSoundIDs[i] = mSP.load(ctx, 
		    		  Res[i], 0); 
	      }
	      mSP.setVolume(0, 1.0f, 1.0f);
	}
	
	public void play(int idx)
	{
		 mSP.stop(0);
	     mSP.play(mSoundIDs[idx], 1.0f, 1.0f, 1, 0, 1.0f);
	}
	
	public void stop()
	{
	     // Starts the first sound at zero volume; with the pool limited to one stream, this
	     // replaces whatever was sounding.
	     mSP.play(mSoundIDs[0], 0.0f, 0.0f, 1, 0, 1.0f);
		 mSP.stop(0);
	}
}
