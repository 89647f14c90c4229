/*
 * Maps a push CustomMessage to a page URL inside the app's bundled web assets, choosing the route
 * by the lowercased entity type.
 */
package com.calretor.office.push;

import com.calretor.office.bean.CustomMessage;

public class PushUrlBuilder {
    public static String buildUrl(CustomMessage pushMsg) {
        String entityType = pushMsg.getEntityType().toLowerCase();
        // Numeric form of entityId, used only by the notepad and schedule routes; it stays 0 for
        // feeds and when entityId is not a valid long.
        long id = 0;
        String entityId = pushMsg.getEntityId();
        int groupId = pushMsg.getGroupId();
        int projectId = pushMsg.getProjectId();
        String url = "";
        if (entityType.equals("feed")) {
            if (entityId.length() > 10) {
            }
        } else {
            // A parse failure is printed and swallowed, so for example entityId "abc" on a
            // schedule yields "...detail.html?id=0".
            try {
                id = Long.parseLong(entityId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cases are lowercase, which is why entityType was lowercased above.
        switch (entityType) {
            case "feed":
            case "document":
            case "task":
            case "announcement":
            case "wenda":
            case "bbs":
                // Uses the raw entityId string, and the project segment appears only for a
                // positive projectId. For example, group 3, project 0, type task and id "7" give
                // "#group/3/task/view/7".
                url = "file:///android_asset/public/app/index.html#group/" + groupId + (projectId > 0 ? ("/project/" + projectId) : "") + "/" + entityType + "/view/" + entityId;
                break;
            case "notepad":
                url = "file:///android_asset/public/app/index.html#notepad/detail/" + id;
                break;
            case "schedule":
                url = "file:///android_asset/public/schedule/detail.html?id=" + id;
                break;
            case "leaveapply":
            case "overtimeapply":
            case "report":
            case "workflow":
                url = "file:///android_asset/public/app/index.html#workflow/detail/" + entityId;
                break;
            // The file and bookmark types, like unknown types, return an empty string.
            case "file":
                url = "";
                break;
            case "bookmark":
                url = "";
                break;
            default:
                break;
        }
        return url;
    }
}
