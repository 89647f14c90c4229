package com.df.bg.view.model;

import java.io.Serializable;

/**
 * A folder (docType 0) or a document (docType 1) of the document centre. Serializable: the screens
 * pass it in the "info" extra and read it back with getSerializableExtra (a Parcelable as well would
 * make putExtra ambiguous). A folder's folderTitle and folderName are its own name, a document's the
 * name of the folder it lies in (folderId, 0 at the top). managers, readers and groups hold JSON
 * arrays of {id, name} (DocJsonParser.parseStaffs reads them); folderManagers and folderReaders are
 * the folder's. hideFlag 0 = uploaded but not released yet (it may be released or shared), 1 =
 * released (it may be moved or its rights edited); permission 1 = public, 0 = private.
 * updateTime is "yyyy-MM-dd HH:mm:ss"; url is where the file is downloaded from.
 */
public class DocInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	int id;
	String name;
	int docType;
	String extension;
	int folderId;
	String folderTitle;
	String folderName;
	String updateTime;
	String createTime;
	StaffInfo creator;
	int hideFlag;
	int permission;
	String managers;
	String readers;
	String groups;
	String folderManagers;
	String folderReaders;
	String url;
	long size;

	public DocInfo() {
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getDocType() {
		return docType;
	}

	public final void setDocType(int docType) {
		this.docType = docType;
	}

	public final String getExtension() {
		return extension;
	}

	public final void setExtension(String extension) {
		this.extension = extension;
	}

	public final int getFolderId() {
		return folderId;
	}

	public final void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public final String getFolderTitle() {
		return folderTitle;
	}

	public final void setFolderTitle(String folderTitle) {
		this.folderTitle = folderTitle;
	}

	public final String getFolderName() {
		return folderName;
	}

	public final void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final StaffInfo getCreator() {
		return creator;
	}

	public final void setCreator(StaffInfo creator) {
		this.creator = creator;
	}

	public final int getHideFlag() {
		return hideFlag;
	}

	public final void setHideFlag(int hideFlag) {
		this.hideFlag = hideFlag;
	}

	public final int getPermission() {
		return permission;
	}

	public final void setPermission(int permission) {
		this.permission = permission;
	}

	public final String getManagers() {
		return managers;
	}

	public final void setManagers(String managers) {
		this.managers = managers;
	}

	public final String getReaders() {
		return readers;
	}

	public final void setReaders(String readers) {
		this.readers = readers;
	}

	public final String getGroups() {
		return groups;
	}

	public final void setGroups(String groups) {
		this.groups = groups;
	}

	public final String getFolderManagers() {
		return folderManagers;
	}

	public final void setFolderManagers(String folderManagers) {
		this.folderManagers = folderManagers;
	}

	public final String getFolderReaders() {
		return folderReaders;
	}

	public final void setFolderReaders(String folderReaders) {
		this.folderReaders = folderReaders;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final long getSize() {
		return size;
	}

	public final void setSize(long size) {
		this.size = size;
	}
}
