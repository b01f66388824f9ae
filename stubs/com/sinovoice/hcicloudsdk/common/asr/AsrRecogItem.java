/* Stand-in for one SinoVoice recognition candidate. */
package com.sinovoice.hcicloudsdk.common.asr;

public class AsrRecogItem {
	private final String recogResult;

	public AsrRecogItem(String recogResult) {
		this.recogResult = recogResult;
	}

	public String getRecogResult() {
		return recogResult;
	}
}
