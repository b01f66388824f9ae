/*
 * Stand-in for the SinoVoice cloud recorder: the microphone and the cloud are not rebuilt here.
 * start() "records" on a thread of its own, reporting BEGIN_RECORD and the volume; stopAndRecog()
 * ends it and the text put in ASRRecorder.heard by a try or a test comes back as the recognition
 * (BEGIN_RECOGNIZE, RECOGNIZE_COMPLETE, then the result), on that same thread.
 */
package com.sinovoice.hcicloudsdk.recorder;

import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;

import java.util.concurrent.CountDownLatch;

public class ASRRecorder {
	public static final int RECORDER_STATE_IDLE = 1;
	public static final int RECORDER_STATE_RECORDING = 2;
	public static final int RECORDER_STATE_RECOGNIZING = 3;

	/** What the next recording hears; empty when nothing is said. */
	public static String heard = "";
	/** The volume the recording reports. */
	public static int volume = 3;

	private ASRRecorderListener listener;
	private volatile int state = RECORDER_STATE_IDLE;
	private CountDownLatch stopped;

	public void init(String initConfig, ASRRecorderListener listener) {
		this.listener = listener;
	}

	public int getRecorderState() {
		return state;
	}

	public void start(String config) {
		state = RECORDER_STATE_RECORDING;
		stopped = new CountDownLatch(1);
		final CountDownLatch latch = stopped;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
				listener.onRecorderRecording(new byte[0], volume);
				try {
					latch.await();
				} catch (InterruptedException e) {
					return;
				}
				state = RECORDER_STATE_RECOGNIZING;
				listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE);
				AsrRecogResult result = new AsrRecogResult(heard);
				state = RECORDER_STATE_IDLE;
				listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE);
				listener.onRecorderEventRecogFinsh(
						RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE, result);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public void stopAndRecog() {
		if (state == RECORDER_STATE_RECORDING) {
			stopped.countDown();
		}
	}
}
