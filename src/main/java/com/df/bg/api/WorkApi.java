package com.df.bg.api;

import com.df.bg.net.HttpClientHelper;

/**
 * Acting on work items (/bg/work/*). Staff ids go as ",a,b," (or "a,b"), attachment ids as
 * "a,b". Start one (title, workflow, form html, first node and its approvers, attachments) or
 * hand a rejected or recalled one in again (edit); pass it (to the chosen next node and its
 * approvers; answers {"workid","approve"}: 1 gone on to the next node, 2 ended, 3 waiting for the
 * other approvers, 4 ended because no node follows); reject it to its originator (node 0) or to
 * an earlier node and its approvers; recall it, cancel it, delete it; list the nodes it can be
 * rejected to; a page of a work list (listType 1 mine, 2 waiting for my approval, 3 all I take
 * part in; pageIndex from 1). The actions answer {"workid":n}.
 */
public class WorkApi {

	private static final WorkApi instance = new WorkApi();

	protected WorkApi() {
	}

	public static WorkApi getInstance() {
		return instance;
	}

	public static String addWork(String token, String title, int workflowId, String formHtml, int nextNodeId,
			String staffIds, String attachmentIds) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/add", HttpClientHelper.params("title", title,
				"workflowId", workflowId, "form", formHtml, "nodeId", nextNodeId, "staffIds", staffIds, "attachmentIds",
				attachmentIds));
	}

	public static String editWork(String token, int workId, String title, int workflowId, String formHtml, int nextNodeId,
			String staffIds, String approvalStaffs, String attachmentIds) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/edit", HttpClientHelper.params("id", workId,
				"title", title, "workflowId", workflowId, "form", formHtml, "nodeId", nextNodeId, "staffIds", staffIds,
				"approvalStaffs", approvalStaffs, "attachmentIds", attachmentIds));
	}

	public static String passWork(String token, int workId, int flowType, int nextNodeId, String preStaffIds,
			String staffIds, String remark) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/pass", HttpClientHelper.params("id", workId,
				"flowType", flowType, "nodeId", nextNodeId, "preStaffIds", preStaffIds, "staffIds", staffIds, "remark", remark));
	}

	public static String rejectWork(String token, int workId, int flowType, int rejectNodeId, String staffIds, String remark) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/reject", HttpClientHelper.params("id", workId,
				"flowType", flowType, "nodeId", rejectNodeId, "staffIds", staffIds, "remark", remark));
	}

	public static String getRejectNodes(String token, int workId, int currentNodeId, int flowType) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/rejectnodes",
				HttpClientHelper.params("id", workId, "nodeId", currentNodeId, "flowType", flowType));
	}

	public static String recallWork(String token, int workId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/recall", HttpClientHelper.params("id", workId));
	}

	public static String cancelWork(String token, int workId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/cancel", HttpClientHelper.params("id", workId));
	}

	public static String deleteWork(String token, int workId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/work/delete", HttpClientHelper.params("id", workId));
	}

	public static String getWorks(String token, int listType, int pageIndex) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/list",
				HttpClientHelper.params("listType", listType, "pageIndex", pageIndex));
	}
}
