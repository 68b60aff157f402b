/*
 * Plain holder of one cache row: public fields only, no logic, with version stored beside the
 * text.
 */
package com.zenletia.sdk.base.bean;

/**
 * One cached API answer, found by (mainKey, extKey, assetName); data is the answer's JSON text.
 */
public class HttpApiCache {
    public long id;
    public String mainKey;
    public String extKey;
    public String assetName;
    public int version;
    public String data;
}
