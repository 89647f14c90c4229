package com.df.ui.qanda;

/** A tap on a question shown above the list opens it, as a list row does. */
class QandaHeaderClickListener extends QandaItemClickListener {

	QandaHeaderClickListener(ActQandaList activity) {
		super(activity);
	}
}
