package com.df.ui.trends;

import android.content.Context;

import java.util.List;

/** The comments of a feed message, shown as its replies are. */
class CommentAdapter extends ReplyAdapter {

	CommentAdapter(Context context, List comments) {
		super(context, comments);
	}
}
