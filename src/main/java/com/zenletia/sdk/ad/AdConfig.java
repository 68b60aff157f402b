/*
 * Holds one ad unit's settings, which are read-only once the constructor has set them. The raw
 * type code is kept alongside the AdType parsed from it.
 */
package com.zenletia.sdk.ad;

/**
 * 广告配置
 */

public class AdConfig {

    private String unitId;
    private String name;

    private String source;
    private String typeCode;
    private AdType type;
    private int priority;
    private String extra;

    public AdConfig(String unitId, String name, String source, String type, int priority, String extra) {
        this.unitId = unitId;
        this.name = name;
        this.source = source;
        this.typeCode = type;
        this.priority = priority;
        this.extra = extra;
        // The raw code stays in typeCode. parse returns null for a code that no AdType lists, so
        // getType can be null while getTypeCode is not.
        this.type = AdType.parse(type);
    }

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public AdType getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getExtra() {
        return extra;
    }

    public int getPriority() {
        return priority;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        // Produces unitId,name,source,type|extra, for example u1,home,src,BANNER_AD|x. Priority
        // and the raw type code are left out.
        return String.format("%s,%s,%s,%s|%s", unitId, name, source, type, extra);
    }

}
