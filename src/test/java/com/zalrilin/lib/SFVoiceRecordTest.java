/*
 * Takes one SFVoiceRecord through recording, playback and pausing. It reads the private recorder
 * and player by reflection to check their Robolectric states.
 */
package com.zalrilin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SFVoiceRecordTest {
	@Test
	public void recordsOverAnOldFileThenPlaysAndReleases() throws Exception {
		SFVoiceRecord voice = (SFVoiceRecord) SFVoiceRecord.getSFVoiceRecord();
		File old = File.createTempFile("voice", ".amr");
		voice.startRecording(old.getPath());
		// Starting a recording deletes any file already at the path, then records to that path.
		assertFalse(old.exists());
		MediaRecorder recorder = ReflectionHelpers.getField(voice, "mRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		assertEquals(old.getPath(), shadowOf(recorder).getOutputPath());
		voice.stopRecording();
		// stopRecording releases the recorder, so each later recording needs a new one.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

		// Robolectric's MediaPlayer needs media info registered for the path, here 1000 ms long,
		// before it can play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(old.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		voice.startPlaying(old.getPath());
		MediaPlayer player = ReflectionHelpers.getField(voice, "mPlayer");
		assertTrue(shadowOf(player).isReallyPlaying());
		voice.stopPlaying();
		// stopPlaying releases the player instead of just pausing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		voice.startRecording(old.getPath());
		voice.startPlaying(old.getPath());
		// The calls above made a new recorder and player, so both are read again.
		recorder = ReflectionHelpers.getField(voice, "mRecorder");
		player = ReflectionHelpers.getField(voice, "mPlayer");
		// onPause releases both the recording and the playback in progress, and clears mPlayer.
		voice.onPause();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(ReflectionHelpers.getField(voice, "mPlayer"));
	}
}
