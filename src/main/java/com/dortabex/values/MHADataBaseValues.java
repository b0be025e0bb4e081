package com.dortabex.values;

/**
 * Interface purpose : This interface holds all constants regarding Database
 * Main methods : No methods
 * Overridden methods : No methods
 * Change description : Any new constant has to be added here
 */
public interface MHADataBaseValues {
    /**
     * Table names must match the tables actually present in the database.
     */
    String CITY_TABLE_NAME = "city_info";

    String RECENTLY_VIEWED_TABLE_NAME = "recently_viewed_info";
}
