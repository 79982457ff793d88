package com.mimetra.tasks;

/**
 * A start-up check failed; StartupTask lets it through so the app does not run half set up.
 */
public class InitValidateException extends RuntimeException {
}
