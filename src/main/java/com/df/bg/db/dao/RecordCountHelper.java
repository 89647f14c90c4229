package com.df.bg.db.dao;

/**
 * DataCounter under the name its callers here use.
 */
public class RecordCountHelper extends DataCounter {
}
