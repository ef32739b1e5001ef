package com.zallerix.liveme.model;

/**
 * Reply of end-live. Its callers only check the HTTP status.
 */
public class ExitLiveResponse {
}
