package com.df.bg.util.dataparser;

/**
 * parser.RemindSettingParser under the name its callers here use.
 */
public class RemindSettingParser extends com.df.bg.util.parser.RemindSettingParser {
}
