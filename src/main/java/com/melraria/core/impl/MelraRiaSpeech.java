/*
 * start opens the microphone and a worker thread that writes raw PCM after a 44-byte placeholder.
 * stop and cancel end both through end, which clears the recording flag, joins the worker and
 * releases the recorder. stop then fills the placeholder with a WAV header built from the final
 * file length, and cancel deletes the file. The shared instance holds one recording and one player
 * at a time.
 */
package com.melraria.core.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.melraria.util.MelraRiaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Voice messages: records the microphone (16 kHz, mono, 16-bit PCM) into a WAV file, and plays
 * one back.
 */
public class MelraRiaSpeech {

	private static final String TAG = "MelraRiaSpeech";
	private static final int SAMPLE_RATE = 16000;
	private static final int HEADER_SIZE = 44;

	private static MelraRiaSpeech _instance;
	private AudioRecord recorder;
	private Thread worker;
	private volatile boolean recording;
	private String path;
	private MediaPlayer player;

	public static MelraRiaSpeech getInstance() {
		if (_instance == null) {
			_instance = new MelraRiaSpeech();
		}
		return _instance;
	}

	/** Starts recording into a WAV file at path; stop() completes it, cancel() deletes it. */
	public void start(final String path) {
		// The smallest buffer the device accepts for this format; the worker reads in chunks of
		// the same size.
		final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord source = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		recorder = source;
		this.path = path;
		// Set before the worker starts so that its loop runs; it is volatile so the worker sees
		// end() clear it.
		recording = true;
		source.startRecording();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[size];
				try (FileOutputStream out = new FileOutputStream(path)) {
					// Reserves the header's 44 bytes at the start; stop overwrites them once the
					// data length is known.
					out.write(new byte[HEADER_SIZE]);
					while (recording) {
						// A read of 0, or a negative error code, is skipped, so only samples reach
						// the file.
						int read = source.read(buffer, 0, buffer.length);
						if (read > 0) {
							out.write(buffer, 0, read);
						}
					}
				} catch (IOException e) {
					MelraRiaLog.e(TAG, "recording to " + path + ": " + e);
				}
			}
		});
		worker.start();
	}

	/** Ends the recording and leaves a complete WAV file. */
	public void stop() {
		String file = end();
		if (file == null) {
			return;
		}
		try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
			// Example: one second at 16 kHz, 16-bit mono is 32000 bytes, so a 32044-byte file
			// gives data 32000 and a RIFF size of 36 + 32000 = 32036.
			int data = (int) wav.length() - HEADER_SIZE;
			ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
			// The fields are little-endian: format 1 (PCM), 1 channel, 16000 samples/s, byte rate
			// 16000 × 2 = 32000, block align 2 and 16 bits per sample. The RandomAccessFile writes
			// them at offset 0, over the placeholder.
			header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data)
					.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
					.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
					.putShort((short) 2).putShort((short) 16)
					.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
			wav.write(header.array());
		} catch (IOException e) {
			MelraRiaLog.e(TAG, "writing the WAV header of " + file + ": " + e);
		}
	}

	/** Ends the recording and deletes its file. */
	public void cancel() {
		String file = end();
		if (file != null) {
			new File(file).delete();
		}
	}

	// Stops the recorder and its thread; the file recorded to, or null when none was recording.
	private String end() {
		// worker is null before the first start and after each end, so a second stop or cancel
		// does nothing.
		if (worker == null) {
			return null;
		}
		recording = false;
		try {
			// Joining before stop and release keeps the recorder alive for the worker's last read.
			// It also ensures the file is closed before stop rewrites its header.
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recorder.stop();
		recorder.release();
		worker = null;
		recorder = null;
		return path;
	}

	public void playWav(String path) {
		if (player != null) {
			// Only one player is kept; the previous one is released even if it is still playing.
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			// prepare is synchronous, so start runs only once the file is ready; an IOException
			// from a missing or unreadable file is logged and nothing plays.
			player.prepare();
			player.start();
		} catch (IOException e) {
			MelraRiaLog.e(TAG, "playing " + path + ": " + e);
		}
	}
}
