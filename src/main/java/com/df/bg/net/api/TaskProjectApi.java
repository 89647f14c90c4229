package com.df.bg.net.api;

import com.df.bg.net.TaskProjectRequest;

/**
 * TaskProjectRequest under the name its callers here use.
 */
public class TaskProjectApi extends TaskProjectRequest {
}
