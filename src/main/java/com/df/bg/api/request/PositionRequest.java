package com.df.bg.api.request;

/**
 * com.df.bg.net.PositionRequest under the name its callers here use.
 */
public class PositionRequest extends com.df.bg.net.PositionRequest {
}
