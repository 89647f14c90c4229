package com.df.bg.util.result;

import com.df.bg.util.response.ResponseChecker;

/**
 * ResponseChecker under the name its callers here use.
 */
public class ResultChecker extends ResponseChecker {
}
