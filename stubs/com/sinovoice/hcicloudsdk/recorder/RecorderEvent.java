/* Stand-in for the SinoVoice recorder's events. */
package com.sinovoice.hcicloudsdk.recorder;

public enum RecorderEvent {
	RECORDER_EVENT_BEGIN_RECORD, RECORDER_EVENT_BEGIN_RECOGNIZE, RECORDER_EVENT_RECOGNIZE_PROCESS, RECORDER_EVENT_RECOGNIZE_COMPLETE
}
