package com.zallerix.liveme.model;

/**
 * Reply of left-live. Its callers only check the HTTP status.
 */
public class LeftLiveResponse {
}
