package com.zenbefen.android.factory.util.statistics;

/**
 * Stand-in: the cloud statistics event kinds used here (logged only by CloudStatisticsUtil).
 */
public enum CloudEvent {
    collect
}
