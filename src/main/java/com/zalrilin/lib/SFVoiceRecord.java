/*
 * Holds one shared recorder and one player. startRecording writes microphone audio to an AMR-NB
 * file at 8000 Hz, stopRecording finalizes it, and startPlaying plays a file after releasing any
 * earlier player. onPause releases both without stopping them.
 */
package com.zalrilin.lib;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SFVoiceRecord {
	private static final String LOG_TAG = "cocos2d-x:";
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private static SFVoiceRecord mVoiceRecord = null;

    /**
     * Returns Object, so callers must cast to SFVoiceRecord.
     */
    public static Object getSFVoiceRecord(){
        if (mVoiceRecord == null) mVoiceRecord = new SFVoiceRecord();
        return mVoiceRecord;
    }
    public void initAudioRecord(){
    }

	public void startPlaying(String fpath) {
		stopPlaying();
		mPlayer = new MediaPlayer();
		try {
			mPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					    @Override
					    public void onCompletion(MediaPlayer mp) {
				            Log.d("tag","播放完毕");
					    }
					});
			mPlayer.setDataSource(fpath);
			mPlayer.setVolume(1.5f, 1.5f);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
		}
	}

	public void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void onPause() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void startRecording(String fpath) {
		
		Log.e(LOG_TAG, fpath);
		File file  = new File(fpath); 
		// The existing file at the path is deleted first, so a failed prepare leaves no earlier
		// recording there.
		if(file.isFile()&&file.exists())
		{
			Log.e(LOG_TAG,"clean recordFile");
		    file.delete();   
		}
		if (mRecorder!=null)
		{
			// Reusing the recorder needs reset to return it to the idle state before new settings
			// are applied.
			mRecorder.reset();
		}else {
			mRecorder = new MediaRecorder();
		}
		// MediaRecorder requires this order: audio source before output format, and format before
		// encoder and output file.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(fpath);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setAudioSamplingRate(8000);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			return;
		}

		mRecorder.start();
	}

	public void stopRecording() {
		
		try {
			Log.d(LOG_TAG, "Stop recording ...");
			if (mRecorder != null) {
				mRecorder.setOnErrorListener(null);
				mRecorder.setPreviewDisplay(null);
				// stop throws if no valid audio was captured, for instance when called right after
				// start; the catch then releases the recorder.
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
		}catch(Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

}
