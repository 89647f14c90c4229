package com.calretor.office.bean;

import java.io.Serializable;

/**
 * 可校正的外勤位置
 */
public class LegworkPositionCorrect implements Serializable {

	private static final long serialVersionUID = 1L;

	private int Id;
	private String Name;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
