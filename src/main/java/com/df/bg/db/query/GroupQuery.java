package com.df.bg.db.query;

import com.df.bg.db.dao.GroupInfoQuery;

/**
 * The locally kept groups (GroupInfoQuery) under the name the picture upload screen uses.
 */
public class GroupQuery extends GroupInfoQuery {
}
