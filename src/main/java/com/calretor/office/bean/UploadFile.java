package com.calretor.office.bean;

/**
 * 上传文件接口返回的文件记录
 */
public class UploadFile {

	private long Id;

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}
}
