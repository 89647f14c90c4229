package com.df.bg.util.json;

import com.df.bg.util.parser.StaffListParser;

/**
 * Staff lists under the name the colleague list uses (StaffListParser's keys).
 */
public class StaffJsonParser extends StaffListParser {
}
