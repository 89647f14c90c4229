package com.calretor.office.bean;

/**
 * 群组 (发动态的可见范围)
 */
public class Group {

	private int Id;
	private String Text;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}
}
