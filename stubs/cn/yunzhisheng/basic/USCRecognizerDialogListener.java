/* Stand-in for the USC (Yunzhisheng) recognizer dialog's listener. */
package cn.yunzhisheng.basic;

import cn.yunzhisheng.common.USCError;

public interface USCRecognizerDialogListener {
	void onResult(String result, boolean isLast);

	void onEnd(USCError error);
}
