// Stand-in for the OpenIM SDK's YWTribe: a tribe (group chat) as one member sees it; name, notice and master follow
// the service's record, the message-receive setting is this member's own.
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.StandInIMServer;

public class YWTribe {

	/** getMsgRecType(): the member blocks the tribe's messages. */
	public static final int MSG_REC_BLOCK = 0;
	/** getMsgRecType(): the member receives the tribe's messages. */
	public static final int MSG_REC_RECEIVE = 2;

	private final StandInIMServer.TribeRecord record;
	private final String viewer;

	public YWTribe(StandInIMServer.TribeRecord record, String viewer) {
		this.record = record;
		this.viewer = viewer;
	}

	public long getTribeId() {
		return record.id;
	}

	public String getTribeName() {
		synchronized (StandInIMServer.LOCK) {
			return record.name;
		}
	}

	public String getTribeNotice() {
		synchronized (StandInIMServer.LOCK) {
			return record.notice;
		}
	}

	public String getMasterId() {
		synchronized (StandInIMServer.LOCK) {
			return record.masterId;
		}
	}

	public int getMemberCount() {
		synchronized (StandInIMServer.LOCK) {
			return record.members.size();
		}
	}

	public int getMsgRecType() {
		synchronized (StandInIMServer.LOCK) {
			Integer type = record.recTypes.get(viewer);
			return type == null ? MSG_REC_RECEIVE : type;
		}
	}
}
