package com.df.bg.dao.store;

import com.df.bg.db.base.DatabaseManager;

/**
 * DatabaseManager under the name its callers here use.
 */
public class ScheduleStore extends DatabaseManager {
}
