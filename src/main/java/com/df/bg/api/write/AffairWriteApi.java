package com.df.bg.api.write;

import com.df.bg.api.AffairApi;

/**
 * AffairApi under the name its callers here use.
 */
public class AffairWriteApi extends AffairApi {
}
