package com.df.ui.util.view;

/**
 * Told which letter of an AlphabetListView the user touches (onLetterSelected; a screen may take
 * it as onCallback instead).
 */
public interface LetterSelectListener {

	default void onLetterSelected(String letter) {
		onCallback(letter);
	}

	default void onCallback(String letter) {
	}
}
