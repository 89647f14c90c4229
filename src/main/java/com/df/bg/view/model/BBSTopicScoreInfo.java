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
	/** The average of the scores given, the end time and the status (1 ended) of the score topic. */
	double score;
	String endTime;
	int status;

	public final double getScore() {
		return score;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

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

	public final int getRank() {
		return rank;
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
	 * Order: id, scoreValue, name, averageScore, weight, rank, score, endTime, status. scoreValue is second rather than in
	 * declaration order, so the reader's types run int, double, String, double, double, int.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeDouble(scoreValue);
		parcel.writeString(name);
		parcel.writeDouble(averageScore);
		parcel.writeDouble(weight);
		parcel.writeInt(rank);
		parcel.writeDouble(score);
		parcel.writeString(endTime);
		parcel.writeInt(status);
	}

}
