/*
 * Plain holder of one log row, with public fields and no behaviour of its own.
 */
package com.zenletia.sdk.base.bean;

/**
 * One row of the log table: content is the entry's JSON text, level 1 marks an urgent log.
 */
public class LogData {
    public long id;
    public String content;
    public int level;
    public long creTime;
    public long modTime;
}
