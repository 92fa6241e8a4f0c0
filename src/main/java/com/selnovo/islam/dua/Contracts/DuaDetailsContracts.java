/*
 * Holds the detail table's name and column names as constants for code that builds queries or
 * reads cursors.
 */
package com.selnovo.islam.dua.Contracts;

/**
 * Table to store all Duaa details
 */

public class DuaDetailsContracts {

    public static final String TABLE_NAME = "DuaDetails";
    public static final String COLUMN_CATEGORY_ID = "category_id";
    /**
     * Written literally as "_id", the value BaseColumns._ID gives, since this class does not
     * implement BaseColumns.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DUA_NUMBER = "dua_number";
    public static final String COLUMN_ARABIC_TEXT = "arabic_text";
    public static final String COLUMN_TRANSTIRATION = "dua_transtiration";
    public static final String COLUMN_LUGA_TEXT = "luga_text";
    public static final String COLUMN_ENG_TEXT = "eng_text";
    public static final String COLUMN_REFERENCE = "reference";
}
