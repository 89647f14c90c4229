package com.df.bg.db.dao;

/**
 * The locally kept groups (GroupInfoQuery) under the name the group picker uses.
 */
public class GroupDao extends GroupInfoQuery {
}
