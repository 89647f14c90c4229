package com.calretor.office.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码存储: the pattern is kept only as the SHA-1 hex of its cells (one byte per cell,
 * row * 3 + column, in drawing order), in the private preferences file "lock_pattern".
 */
public class LockPatternUtils {

	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";
	private final SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		preferences.edit().putString(KEY_PATTERN, patternToHash(pattern)).commit();
	}

	/**
	 * 与保存的手势一致时返回true，未设置手势时返回false
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = preferences.getString(KEY_PATTERN, null);
		return saved != null && saved.equals(patternToHash(pattern));
	}

	public boolean isPatternSet() {
		return preferences.getString(KEY_PATTERN, null) != null;
	}

	/** The name the later df screens ask under: isPatternSet. */
	public boolean savedPatternExists() {
		return isPatternSet();
	}

	public void clearLock() {
		preferences.edit().remove(KEY_PATTERN).commit();
	}

	private static String patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] cells = new byte[pattern.size()];
		for (int i = 0; i < pattern.size(); i++) {
			LockPatternView.Cell cell = pattern.get(i);
			cells[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(cells);
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
