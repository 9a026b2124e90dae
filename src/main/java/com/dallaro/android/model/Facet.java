/*
 * A search facet built from a loosely typed map with a count, a selected flag and a name. The
 * integer constants give fixed ids from 0 to 7 for facet kinds.
 */
package com.dallaro.android.model;

import java.util.Map;

public class Facet {
    /**
     * Each constant is a boxed Integer, so comparing one with another Integer by == is unreliable,
     * and equals should be used.
     */
    public static final Integer ALL = 0;
    public static final Integer ALLHOMESFORSALE = 1;
    public static final Integer NEWCONSTRUCTION = 2;
    public static final Integer AGENTBROKER = 3;
    public static final Integer FSBOCLASSIFIEDS = 4;
    public static final Integer FORECLOSURES = 5;
    public static final Integer RENTALS = 6;
    public static final Integer VACATIONRENTALS = 7;

    protected Integer count;
    protected Boolean isSelected = false;
    protected String name = "";

    /**
     * Each key is cast to its type. A missing key sets the field to null, replacing the default
     * false or "", and a value of another type throws ClassCastException.
     */
    public Facet(Map<String, Object> fields) {
        count = (Integer)fields.get("count");
        isSelected = (Boolean)fields.get("isSelected");
        name = (String)fields.get("name");
    }

    @Override
    public String toString() {
        return "{" +
                "count=" + count +
                ", isSelected=" + isSelected +
                ", name=" + name +
                '}';
    }
    
}
