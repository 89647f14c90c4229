package com.df.bg.net;

/**
 * com.df.bg.api.ReportOperationApi under the name its callers here use.
 */
public class ReportOperationApi extends com.df.bg.api.ReportOperationApi {
}
