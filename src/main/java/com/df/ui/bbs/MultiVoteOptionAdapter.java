package com.df.ui.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.df.bg.view.model.VotingOption;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * The options of a vote to choose from: radio buttons for a single-choice vote (the chosen id in
 * selectedOption, its button in singleRadio), check boxes for a multiple one (the chosen ids as
 * keys of selectedOptions).
 */
class MultiVoteOptionAdapter extends BaseListAdapter {

	private final BBSTopicDetailActivity activity;

	MultiVoteOptionAdapter(BBSTopicDetailActivity activity, Context context, List options) {
		super(context, options);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VotingOption option = (VotingOption) getItem(position);
		if (activity.votingSelType == 0) {
			final RadioButton radio = new RadioButton(context);
			radio.setText(option.getTitle());
			radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity.singleRadio != null && activity.singleRadio != radio) {
						activity.singleRadio.setChecked(false);
					}
					activity.singleRadio = radio;
					activity.selectedOption = option.getId();
				}
			});
			return radio;
		}
		CheckBox box = new CheckBox(context);
		box.setText(option.getTitle());
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					activity.selectedOptions.put(Integer.valueOf(option.getId()), option.getTitle());
				} else {
					activity.selectedOptions.remove(Integer.valueOf(option.getId()));
				}
			}
		});
		return box;
	}
}
