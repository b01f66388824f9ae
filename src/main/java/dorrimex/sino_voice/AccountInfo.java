package dorrimex.sino_voice;

/**
 * The SinoVoice cloud account. The keys are placeholders, as for the app's other engines.
 */
public class AccountInfo {
	private static AccountInfo instance = null;
	private final String appKey = "";
	private final String developerKey = "";
	private final String cloudUrl = "";
	private final String capKey = "";

	public static synchronized AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getDeveloperKey() {
		return developerKey;
	}

	public String getCloudUrl() {
		return cloudUrl;
	}

	public String getCapKey() {
		return capKey;
	}
}
