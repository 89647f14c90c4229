package com.df.bg.util.parser;

/**
 * StaffListParser under the name its callers here use.
 */
public class StaffParser extends StaffListParser {
}
