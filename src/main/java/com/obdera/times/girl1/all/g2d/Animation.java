/*
 * Describes each frame-by-frame animation: how many numbered JPEG assets it has, the pattern that
 * turns a frame number into an asset path, and which frames start which sound. Each static factory
 * builds a new instance, so its sound cursor starts at the first key frame. A caller draws frames
 * by path and calls playSound with each frame number in ascending order, then calls stopSound when
 * a non-looping run ends.
 */
package com.obdera.times.girl1.all.g2d;

import com.obdera.times.girl1.all.SoundMan;

public class Animation
{
	/**
	 * A String.format pattern taking one integer; a pattern without a specifier, as for the listen
	 * pose, yields the same path for every frame.
	 */
	private String mAssetPath;
	private int mTotalFrames = 0;

	private int mFrameOffset = 0;
	/**
	 * Frame numbers, in ascending order, at which the sound at the same index in mSounds starts;
	 * the two arrays are set together and have the same length.
	 */
	private int[] mKeyFrames = null;
	private int[] mSounds = null;
	/**
	 * Index of the next key frame to wait for.
	 */
	private int mCurSound = 0;

	private Animation()
	{
		 mFrameOffset = 0;
	}
	
	public int getTotalFrames()
	{
		return mTotalFrames;
	}
	
	public String getImagePath(int no) 
	{
	 // Frame 7 of action1 gives "action1/mobang007.jpg"; mFrameOffset stays 0, so frame numbers
	 // map directly to file numbers.
	 return String.format(mAssetPath, mFrameOffset+no); 
	}
	
	public void playSound(int frameNo)
	{
		if(mKeyFrames==null)return;	
		// Only the pending key frame is compared, so keys must ascend. For action2 with keys
		// {4,30}, frame 4 plays the first sound and moves the cursor to index 1, and frame 30
		// plays the second. The cursor then stays clamped at 1, so on a looping replay frame 30
		// sounds again and frame 4 does not.
		if( mKeyFrames[mCurSound]==frameNo )
		{
			//Play sound
			SoundMan.getMan().play(mSounds[mCurSound]);
			mCurSound++;
			if(mCurSound >= (mSounds.length) )
			{
				mCurSound = (mSounds.length-1);
			}
		}
	}
	
	public void stopSound()
	{
		// Animations without sounds leave the player alone.
		if(mSounds==null)return;	
		
		for(int i=0;i<mSounds.length;i++)
		{
			SoundMan.getMan().stop();
		}
	}
	
	/**
	 * A single still frame, prologue/kaichang000.jpg, with no sound.
	 */
	public static Animation get_Blank()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 1;
		 retval.mAssetPath = "prologue/kaichang%03d.jpg";
		 return retval;
	}
	
	public static Animation get_Prologue()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 17;
		 retval.mAssetPath = "prologue/kaichang%03d.jpg";
		 retval.mKeyFrames = new int[]{4};
		 retval.mSounds =new int[]{
				 SoundMan.ID_kaichang004,
		 };
		 return retval;
	}
	
	public static Animation get_Idle1()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 15;
		 retval.mAssetPath = "idle1/kongxian%03d.jpg";
		 return retval;
	}
	
	public static Animation get_Idle2()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 15;
		 retval.mAssetPath = "idle2/kongxian%03d.jpg";
		 return retval;
	}
	
	public static Animation get_Idle3()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 15;
		 retval.mAssetPath = "idle3/kongxian%03d.jpg";
		 return retval;
	}
	
	public static Animation get_Listen()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 1;
		 retval.mAssetPath = "listen/ting.jpg";
		 return retval;
	}

	public static Animation get_Speak()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 9;
		 retval.mAssetPath = "speak/shuo%03d.jpg";
		 return retval;
	}
	
	public static Animation get_TouchFeet()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 11;
		 retval.mAssetPath = "feet/mozoujiao%03d.jpg";
		 retval.mKeyFrames = new int[]{1};
		 retval.mSounds =new int[]{
				 SoundMan.ID_moyoujiao002,
		 };
		 return retval;
	}
	
	/**
	 * Same frame count and sound as get_TouchFeet, drawn from a different asset folder.
	 */
	public static Animation get_TouchFeet2()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 11;
		 retval.mAssetPath = "feet2/moyoujiao%03d.jpg";
		 retval.mKeyFrames = new int[]{1};
		 retval.mSounds =new int[]{
				 SoundMan.ID_moyoujiao002,
		 };
		 return retval;
	}
	
	public static Animation get_TouchHead()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 13;
		 retval.mAssetPath = "head/motou%03d.jpg";
		 retval.mKeyFrames = new int[]{2};
		 retval.mSounds =new int[]{
				 SoundMan.ID_motou002,
		 };
		 return retval;
	}
	
	public static Animation get_Action1()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 116;
		 retval.mAssetPath = "action1/mobang%03d.jpg";
		 retval.mKeyFrames = new int[]{8};
		 retval.mSounds =new int[]{
				 SoundMan.ID_mobang008,
		 };
		 return retval;
	}
	
	public static Animation get_Action2()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 61;
		 retval.mAssetPath = "action2/changge%03d.jpg";
		 retval.mKeyFrames = new int[]{4,30};
		 retval.mSounds =new int[]{
				 SoundMan.ID_changge004,
				 SoundMan.ID_changge030,
		 };
		 return retval;
	}
	
	public static Animation get_Action3()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 53;
		 retval.mAssetPath = "action3/taoxin%03d.jpg";
		 retval.mKeyFrames = new int[]{8};
		 retval.mSounds =new int[]{
				 SoundMan.ID_taoxin008,
		 };
		 return retval;
	}
	
	public static Animation get_Action4()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 71;
		 retval.mAssetPath = "action4/mofa%03d.jpg";
		 retval.mKeyFrames = new int[]{2,29,36};
		 retval.mSounds =new int[]{
				 SoundMan.ID_mofa002,
				 SoundMan.ID_mofa029,
				 SoundMan.ID_mofa036,
		 };
		 return retval;
	}
	
	public static Animation get_Action5()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 45;
		 retval.mAssetPath = "action5/sahua%03d.jpg";
		 retval.mKeyFrames = new int[]{2, 25};
		 retval.mSounds =new int[]{
				 SoundMan.ID_sahua002,
				 SoundMan.ID_sahua025,
		 };
		 return retval;
	}
	
	public static Animation get_TouchBelly()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 13;
		 retval.mAssetPath = "belly/moduzi%03d.jpg";
		 retval.mKeyFrames = new int[]{1};
		 retval.mSounds =new int[]{
				 SoundMan.ID_moduzi,
		 };
		 return retval;
	}
	
	public static Animation get_TurnLeft()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 7;
		 retval.mAssetPath = "turnl/youhuaping%03d.jpg";
		 // Key frame 0 starts the sound together with the first frame; the right turn reuses the
		 // same sound.
		 retval.mKeyFrames = new int[]{0};
		 retval.mSounds =new int[]{
				 SoundMan.ID_youhuaping001,
		 };
		 return retval;
	}
	
	public static Animation get_TurnRight()
	{
		 Animation retval = new Animation();
		 retval.mTotalFrames = 7;
		 retval.mAssetPath = "turnr/zouhuaping%03d.jpg";
		 retval.mKeyFrames = new int[]{0};
		 retval.mSounds =new int[]{
				 SoundMan.ID_youhuaping001,
		 };
		 return retval;
	}
}
