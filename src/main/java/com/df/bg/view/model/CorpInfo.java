package com.df.bg.view.model;

import java.io.Serializable;

/**
 * A business unit (往来单位): name, type, main contact person and phone, QQ, the pinyin of the name,
 * and how many contact persons it has. Serializable (not Parcelable, which would make the screens'
 * putExtra(String, CorpInfo) ambiguous): the screens pass it with putExtra and getSerializableExtra.
 */
public class CorpInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	int corpId;
	int linkmanCount;
	String corpName;
	String typeName;
	String linkman;
	String tel;
	String qq;
	String pycode;

	public CorpInfo() {
	}

	public final int getCorpId() {
		return corpId;
	}

	public final void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public final int getLinkmanCount() {
		return linkmanCount;
	}

	public final void setLinkmanCount(int linkmanCount) {
		this.linkmanCount = linkmanCount;
	}

	public final String getCorpName() {
		return corpName;
	}

	public final void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public final String getTypeName() {
		return typeName;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public final String getLinkman() {
		return linkman;
	}

	public final void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public final String getTel() {
		return tel;
	}

	public final void setTel(String tel) {
		this.tel = tel;
	}

	public final String getQq() {
		return qq;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final String getPycode() {
		return pycode;
	}

	public final void setPycode(String pycode) {
		this.pycode = pycode;
	}
}
