/* Stand-in for the SinoVoice recognition result: the candidates, best first. */
package com.sinovoice.hcicloudsdk.common.asr;

import java.util.ArrayList;

public class AsrRecogResult {
	private final ArrayList<AsrRecogItem> recogItemList = new ArrayList<AsrRecogItem>();

	public AsrRecogResult(String text) {
		if (text.length() != 0) {
			recogItemList.add(new AsrRecogItem(text));
		}
	}

	public ArrayList<AsrRecogItem> getRecogItemList() {
		return recogItemList;
	}
}
