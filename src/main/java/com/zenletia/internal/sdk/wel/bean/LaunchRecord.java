/*
 * Plain data holder with public fields, read and written directly by its users.
 */
package com.zenletia.internal.sdk.wel.bean;

/**
 * One q_sort page: how often it may show and how often it has shown.
 */
public class LaunchRecord {
    public String id;
    public int maxShowCount;
    public int showCount;
    public long creTime;
    public long modTime;
}
