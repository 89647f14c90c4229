/*
 * Holds one scoring result, a named entry with its score, comment, grade and rank, and writes it
 * to a Parcel as id, name, score, comment, grade, rank. The CREATOR's reader has to follow that
 * order and those types.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BBSTopicScoreResult implements Parcelable {

	int id;
	String name;
	double score;
	String comment;
	String grade;
	int rank;

	public BBSTopicScoreResult() {
	}

	/**
	 * Android finds the reader for this type through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new BBSTopicScoreResultCreator();

    public int describeContents() {
		return 0;
	}

	public final String getComment() {
		return comment;
	}

	public final String getGrade() {
		return grade;
	}

	public final String getName() {
		return name;
	}

	public final int getRank() {
		return rank;
	}

	public final double getScore() {
		return score;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final void setGrade(String grade) {
		this.grade = grade;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(name);
		// score goes out as a double between two strings; reading it as any other type would shift
		// comment, grade and rank.
		parcel.writeDouble(score);
		parcel.writeString(comment);
		parcel.writeString(grade);
		parcel.writeInt(rank);
	}

}
