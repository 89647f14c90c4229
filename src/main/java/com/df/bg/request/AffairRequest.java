package com.df.bg.request;

import com.df.bg.api.AffairApi;

/**
 * AffairApi under the name its callers here use.
 */
public class AffairRequest extends AffairApi {
}
