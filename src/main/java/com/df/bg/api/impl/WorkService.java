package com.df.bg.api.impl;

import com.df.bg.api.WorkApi;

/**
 * com.df.bg.api.WorkApi under the name its callers here use.
 */
public class WorkService extends WorkApi {
}
