/* Stand-in for the SinoVoice recorder's listener. */
package com.sinovoice.hcicloudsdk.recorder;

import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;

public interface ASRRecorderListener {
	void onRecorderEventError(RecorderEvent event, int errorCode);

	void onRecorderEventRecogFinsh(RecorderEvent event, AsrRecogResult result);

	void onRecorderEventRecogProcess(RecorderEvent event, AsrRecogResult result);

	void onRecorderEventStateChange(RecorderEvent event);

	void onRecorderRecording(byte[] volumeData, int volume);
}
