package com.dallaro.android;

/**
 * The listing search parameters. getName() is the query name UrlConstruction writes (ranged ones
 * are written as min/max pairs); each constant's name is its getName() upper-cased, so a query key
 * read back from a saved search maps onto a constant through valueOf(key.toUpperCase()).
 * toString() stays the constant name.
 */
public enum SearchParameter {
    LATITUDE("latitude"),
    LONGITUDE("longitude"),
    AREA("area"),
    TAB("tab"),
    PRICE("price"),
    BED("bed"),
    BATH("bath"),
    PROPERTYTYPE("propertyType"),
    AGEOFHOME("ageOfHome"),
    SQUAREFOOTAGE("squareFootage"),
    HASOPENHOUSE("hasOpenHouse"),
    SORT("sort");

    private String name;

    private SearchParameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
