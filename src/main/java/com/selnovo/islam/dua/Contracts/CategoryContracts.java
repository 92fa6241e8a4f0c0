/*
 * Holds the category table's name and column names as constants shared by query code.
 */
package com.selnovo.islam.dua.Contracts;

import android.provider.BaseColumns;

/**
 * Table to store all the Doa categories
 */

public final class CategoryContracts implements BaseColumns{

    public static final String TABLE_NAME = "DuaCategory";
    /**
     * Reuses BaseColumns' _ID, so this column is named "_id".
     */
    public static final String COLUMN_CATEGORY_ID = _ID;
    public static final String COLUMN_ENG_TITLE = "eng_title";
    public static final String COLUMN_LUGA_TITLE = "luga_title";
}
