package com.df.bg.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the matches of a pattern in a text, each as a map: "faceName" the matched text,
 * "startIndex" and "endIndex" its bounds (Integer, end exclusive).
 */
public class RegexUtil {

	public static List findMatches(String text, Pattern pattern) {
		List matches = new ArrayList();
		if (text == null) {
			return matches;
		}
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			Map match = new HashMap();
			match.put("faceName", m.group());
			match.put("startIndex", Integer.valueOf(m.start()));
			match.put("endIndex", Integer.valueOf(m.end()));
			matches.add(match);
		}
		return matches;
	}
}
