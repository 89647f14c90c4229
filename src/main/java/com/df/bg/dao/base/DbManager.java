package com.df.bg.dao.base;

import com.df.bg.db.base.DatabaseManager;

/**
 * DatabaseManager under the name its callers here use.
 */
public class DbManager extends DatabaseManager {
}
