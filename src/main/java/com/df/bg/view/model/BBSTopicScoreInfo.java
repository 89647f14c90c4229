package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BBSTopicScoreInfo implements Parcelable {
	int id;
	String name;
	double averageScore;
	double weight;
	double scoreValue;
	int rank;

	public final double getAverageScore() {
		return averageScore;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final double getScoreValue() {
		return scoreValue;
	}

	public final double getWeight() {
		return weight;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setAverageScore(double averageScore) {
		this.averageScore = averageScore;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setScoreValue(double scoreValue) {
		this.scoreValue = scoreValue;
	}

	public final void setWeight(double weight) {
		this.weight = weight;
	}

	public static final Parcelable.Creator CREATOR = new BBSTopicScoreInfoCreator();



    public BBSTopicScoreInfo(){}
	public int describeContents() {
		return 0;
	}

	/**
	 * Order: id, scoreValue, name, averageScore, weight, rank. scoreValue is second rather than in
	 * declaration order, so the reader's types run int, double, String, double, double, int.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeDouble(scoreValue);
		parcel.writeString(name);
		parcel.writeDouble(averageScore);
		parcel.writeDouble(weight);
		parcel.writeInt(rank);
	}

}
