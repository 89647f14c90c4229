package com.df.bg.util.validate;

import com.df.bg.util.response.ResponseChecker;

/**
 * ResponseChecker under the name its callers here use.
 */
public class ResultValidator extends ResponseChecker {
}
