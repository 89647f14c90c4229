package com.df.bg.util.json;

import com.df.bg.util.parser.StaffListParser;

/**
 * Staff lists under the name the chat service uses (StaffListParser's keys).
 */
public class JsonParser extends StaffListParser {
}
