package com.df.bg.net.service;

import com.df.bg.net.TaskClassifyRequest;

/**
 * TaskClassifyRequest under the name its callers here use.
 */
public class TaskClassifyService extends TaskClassifyRequest {
}
