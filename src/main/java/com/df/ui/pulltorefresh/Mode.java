package com.df.ui.pulltorefresh;

/**
 * From which end a PullToRefreshBase may be pulled: the start (top), the end (bottom), both or
 * neither.
 */
public enum Mode {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean permitsPullFromStart() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean permitsPullFromEnd() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
