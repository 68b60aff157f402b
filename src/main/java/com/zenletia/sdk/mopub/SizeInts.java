package com.zenletia.sdk.mopub;

/**
 * Eight public ints, each starting at 0. No validation guards them.
 */
public class SizeInts {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int seventh;
    public int eighth;
}
