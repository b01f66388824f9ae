/* Stand-in for the iFlytek recognizer's error. */
package com.iflytek.speech;

public class SpeechError {
}
