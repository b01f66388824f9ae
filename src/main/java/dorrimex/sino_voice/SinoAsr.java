/*
 * initAsr must run before show, because show uses the recorder that initAsr creates and the field
 * is null until then. The init string is comma-separated key=value pairs: the account's keys plus
 * the app's files folder as authPath.
 */
package dorrimex.sino_voice;

import android.content.Context;

import com.sinovoice.hcicloudsdk.recorder.ASRRecorder;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorderListener;

/**
 * Sets up the SinoVoice recorder with the account and starts recording in a language.
 */
public class SinoAsr {
	private final Context context;
	private final AccountInfo accountInfo;
	private ASRRecorder mAsrRecorder = null;

	public SinoAsr(Context context, AccountInfo accountInfo) {
		this.context = context;
		this.accountInfo = accountInfo;
	}

	public void initAsr(ASRRecorderListener listener) {
		mAsrRecorder = new ASRRecorder();
		mAsrRecorder.init("appKey=" + accountInfo.getAppKey()
				+ ",developerKey=" + accountInfo.getDeveloperKey()
				+ ",cloudUrl=" + accountInfo.getCloudUrl() + ",authPath="
				+ context.getFilesDir().getPath(), listener);
	}

	public ASRRecorder getmAsrRecorder() {
		return mAsrRecorder;
	}

	/**
	 * Starts recording with the account's capKey; a false flag selects english.
	 */
	public void show(boolean isChinese) {
		mAsrRecorder.start("capKey=" + accountInfo.getCapKey() + ",language="
				+ (isChinese ? "chinese" : "english"));
	}
}
