package com.zallerix.liveme.notification_handler;

import d.m.e0;

/**
 * Declares no members, so all behaviour is inherited unchanged.
 */
public class NotificationExtender extends e0 {
}
