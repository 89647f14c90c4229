package com.df.bg.view.model;

/**
 * A question class and how many questions it holds.
 */
public class QandaClassInfo {

	int classId;
	String className;
	int count;

	public final int getClassId() {
		return classId;
	}

	public final void setClassId(int classId) {
		this.classId = classId;
	}

	public final String getClassName() {
		return className;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
