// Stand-in for the OpenIM SDK's tribe service of one kit. The tribes live in StandInIMServer; getTribe answers from
// this kit's cache, which the *FromServer calls, create and join fill. Members may invite, the master renames,
// other members leave. Results come to the callback (which may be null) on the main looper: a YWTribe, an
// ArrayList<YWTribe> or an ArrayList<YWTribeMember> as result[0].
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IYWTribeService {

	private final YWIMCore core;
	private final Map<Long, YWTribe> cache = new LinkedHashMap<Long, YWTribe>();

	public IYWTribeService(YWIMCore core) {
		this.core = core;
	}

	private String me() {
		return core.getLoginUserId();
	}

	private YWTribe cached(StandInIMServer.TribeRecord record) {
		synchronized (StandInIMServer.LOCK) {
			YWTribe tribe = cache.get(record.id);
			if (tribe == null) {
				tribe = new YWTribe(record, me());
				cache.put(record.id, tribe);
			}
			return tribe;
		}
	}

	/** This kit's copy of the tribe, null when it has not fetched it. */
	public YWTribe getTribe(long tribeId) {
		synchronized (StandInIMServer.LOCK) {
			return cache.get(tribeId);
		}
	}

	/** The tribes this user is a member of. */
	public void getAllTribesFromServer(IWxCallback callback) {
		ArrayList<YWTribe> list = new ArrayList<YWTribe>();
		synchronized (StandInIMServer.LOCK) {
			for (StandInIMServer.TribeRecord record : StandInIMServer.tribesOf(me())) {
				list.add(cached(record));
			}
		}
		StandInIMServer.success(callback, list);
	}

	public void getTribeFromServer(IWxCallback callback, long tribeId) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		if (record == null) {
			StandInIMServer.error(callback, 404, "群不存在");
			return;
		}
		StandInIMServer.success(callback, cached(record));
	}

	public void getMembers(IWxCallback callback, long tribeId) {
		getMembersFromServer(callback, tribeId);
	}

	public void getMembersFromServer(IWxCallback callback, long tribeId) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		if (record == null) {
			StandInIMServer.error(callback, 404, "群不存在");
			return;
		}
		IYWContactProfileCallback profiles = core.getContactManager().getContactProfileCallback();
		ArrayList<YWTribeMember> members = new ArrayList<YWTribeMember>();
		List<String> ids;
		String master;
		synchronized (StandInIMServer.LOCK) {
			ids = new ArrayList<String>(record.members);
			master = record.masterId;
		}
		for (String id : ids) {
			IYWContact contact = profiles == null ? null : profiles.onFetchContactInfo(id);
			members.add(new YWTribeMember(id, contact == null ? null : contact.getShowName(),
					contact == null ? null : contact.getAvatarPath(),
					id.equals(master) ? YWTribeMember.ROLE_MASTER : YWTribeMember.ROLE_MEMBER));
		}
		StandInIMServer.success(callback, members);
	}

	/** A member adds users to the tribe (those already in it stay once). */
	public void inviteMembers(IWxCallback callback, long tribeId, List<String> userIds) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		synchronized (StandInIMServer.LOCK) {
			if (record == null) {
				StandInIMServer.error(callback, 404, "群不存在");
				return;
			}
			if (!record.members.contains(me())) {
				StandInIMServer.error(callback, 403, "你不在该群中");
				return;
			}
			for (String id : userIds) {
				if (!record.members.contains(id)) {
					record.members.add(id);
				}
			}
		}
		StandInIMServer.success(callback, cached(record));
	}

	/** The master changes the name (and the notice, when one is given). */
	public void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		synchronized (StandInIMServer.LOCK) {
			if (record == null) {
				StandInIMServer.error(callback, 404, "群不存在");
				return;
			}
			if (!me().equals(record.masterId)) {
				StandInIMServer.error(callback, 403, "只有群主可以修改群资料");
				return;
			}
			record.name = name;
			if (notice != null && notice.length() > 0) {
				record.notice = notice;
			}
		}
		StandInIMServer.success(callback, cached(record));
	}

	/** A member other than the master leaves the tribe. */
	public void exitFromTribe(IWxCallback callback, long tribeId) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		synchronized (StandInIMServer.LOCK) {
			if (record == null || !record.members.contains(me())) {
				StandInIMServer.error(callback, 403, "你不在该群中");
				return;
			}
			if (me().equals(record.masterId)) {
				StandInIMServer.error(callback, 403, "群主不能退出群");
				return;
			}
			record.members.remove(me());
			record.recTypes.remove(me());
			cache.remove(tribeId);
		}
		StandInIMServer.success(callback);
	}

	/** The member receives the tribe's messages again. */
	public void unblockTribe(YWTribe tribe, IWxCallback callback) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribe.getTribeId());
		synchronized (StandInIMServer.LOCK) {
			if (record == null || !record.members.contains(me())) {
				StandInIMServer.error(callback, 403, "你不在该群中");
				return;
			}
			record.recTypes.put(me(), YWTribe.MSG_REC_RECEIVE);
		}
		StandInIMServer.success(callback);
	}

	/** Makes a tribe with this user as master and the given users as members. */
	public void createTribe(IWxCallback callback, String name, String notice, List<String> userIds) {
		StandInIMServer.TribeRecord record = StandInIMServer.newTribe(name, notice, me());
		synchronized (StandInIMServer.LOCK) {
			record.members.add(me());
			for (String id : userIds) {
				if (!record.members.contains(id)) {
					record.members.add(id);
				}
			}
		}
		StandInIMServer.success(callback, cached(record));
	}

	/** This user joins a tribe. */
	public void joinTribe(IWxCallback callback, long tribeId) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		synchronized (StandInIMServer.LOCK) {
			if (record == null) {
				StandInIMServer.error(callback, 404, "群不存在");
				return;
			}
			if (!record.members.contains(me())) {
				record.members.add(me());
			}
		}
		StandInIMServer.success(callback, cached(record));
	}
}
