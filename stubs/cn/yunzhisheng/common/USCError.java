/* Stand-in for the USC (Yunzhisheng) recognizer's error. */
package cn.yunzhisheng.common;

public class USCError {
}
