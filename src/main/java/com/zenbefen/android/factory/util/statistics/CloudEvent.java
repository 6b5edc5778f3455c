package com.zenbefen.android.factory.util.statistics;

/** Stand-in: the cloud statistics event kinds used here. */
public enum CloudEvent {
    collect
}
