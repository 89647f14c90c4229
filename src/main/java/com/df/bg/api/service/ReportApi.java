package com.df.bg.api.service;

/**
 * com.df.bg.api.impl.ReportApi under the name its callers here use.
 */
public class ReportApi extends com.df.bg.api.impl.ReportApi {
}
