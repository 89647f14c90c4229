package com.calretor.office.bean;

import org.litepal.crud.DataSupport;

/**
 * 通讯录成员 (LitePal表 memberinfo). Filled by fastjson from the member JSON after the callers
 * rewrite the key "ID" to "MemberId"; Header is the index letter the callers set for sorting.
 */
public class MemberInfo extends DataSupport {

	private int MemberId;
	private String Guid;
	private String FullName;
	private String FacePic;
	private String Sex;
	private String Mobile;
	private String Email;
	private String Description;
	private String DepartmentName;
	private String PositionName;
	private String Birthday;
	private String NativePlace;
	private String IdCardNumber;
	private String School;
	private String Education;
	private String OfficeTel;
	private String Im;
	private String Address;
	private String Remarks;
	private String Header;
	/** Role in the group chat shown by the chat settings (not stored). */
	private transient int TribeRole;

	public int getMemberId() {
		return MemberId;
	}

	public void setMemberId(int memberId) {
		MemberId = memberId;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public String getFacePic() {
		return FacePic;
	}

	public void setFacePic(String facePic) {
		FacePic = facePic;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getNativePlace() {
		return NativePlace;
	}

	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}

	public String getIdCardNumber() {
		return IdCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		IdCardNumber = idCardNumber;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getOfficeTel() {
		return OfficeTel;
	}

	public void setOfficeTel(String officeTel) {
		OfficeTel = officeTel;
	}

	public String getIm() {
		return Im;
	}

	public void setIm(String im) {
		Im = im;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getHeader() {
		return Header;
	}

	public void setHeader(String header) {
		Header = header;
	}

	/** The index letter of the contact pickers (the same as Header). */
	public String getSortLetters() {
		return Header;
	}

	public int getTribeRole() {
		return TribeRole;
	}

	public void setTribeRole(int tribeRole) {
		TribeRole = tribeRole;
	}
}
