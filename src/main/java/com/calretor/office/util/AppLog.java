/*
 * Logging entry points whose bodies are all empty, so every call, such as those in AccountUtils
 * and ImageUtils, does nothing.
 */
package com.calretor.office.util;

/**
 * 打印log（当前所有输出均已关闭）
 */
public class AppLog {

	public static void logInfo(String TAG, String message) {
	}

	public static void logDebug(String TAG, String message) {
	}
	
	public static void logError(String TAG, String message) {
	}
	
	public static void logInfo(String message) {
	}

	public static void logDebug(String message) {
	}
}
