/*
 * Holds one group: id, a StaffInfo in category, name, intro, creator, member count, logo, notice,
 * tags, type and level. writeToParcel writes them in that order, and the CREATOR's reader must
 * follow it. Two further getters expose id and intro under other names.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {

	int id;
	StaffInfo category;
	String tags;
	String logo;
	String intro;
	String name;
	String creator;
	String notice;
	int type;
	int memberCount;
    int level;
    /**
     * Android finds the reader for this type through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new GroupInfoCreator();

    public GroupInfo()
    {
    }

    public int describeContents()
    {
        return 0;
    }

    public final StaffInfo getCategory()
    {
        return category;
    }

    public final String getCreator()
    {
        return creator;
    }

    public final int getId()
    {
        return id;
    }

    public final String getIntro()
    {
        return intro;
    }

    public final String getLogo()
    {
        return logo;
    }

    public final int getMemberCount()
    {
        return memberCount;
    }

    public final String getName()
    {
        return name;
    }

    public final String getNotice()
    {
        return notice;
    }

    public final String getTags()
    {
        return tags;
    }

    public final void setCategory(StaffInfo category)
    {
        this.category = category;
    }

    public final void setCreator(String creator)
    {
        this.creator = creator;
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final void setIntro(String intro)
    {
        this.intro = intro;
    }

    public final void setLogo(String logo)
    {
        this.logo = logo;
    }

    public final void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setNotice(String notice)
    {
        this.notice = notice;
    }

    public final void setTags(String tags)
    {
        this.tags = tags;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // The write order differs from the declaration order. For example, tags is declared third
        // but written ninth, so the reader must follow these lines rather than the field list.
        parcel.writeInt(id);
        parcel.writeSerializable(category);
        parcel.writeString(name);
        parcel.writeString(intro);
        parcel.writeString(creator);
        parcel.writeInt(memberCount);
        parcel.writeString(logo);
        parcel.writeString(notice);
        parcel.writeString(tags);
        // type and level are written last even though type is declared before memberCount.
        parcel.writeInt(type);
        parcel.writeInt(level);
    }

	public final int getLevel() {
		return level;
	}

	/** 1 when the signed-in user is a member of the group. */
	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;	
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	/** The id under the name the group pickers use. */
	public final int getGroupId() {
		return id;
	}

	/** The group's name under the name the group pickers use: the screens keep it in intro. */
	public final String getGroupName() {
		return intro;
	}
}
