/*
 * Keeps one SQLite helper per process that creates two tables on first open, fills them from
 * bundled tab-separated assets, and reads them back as model lists. The only way to get the helper
 * is getInstance. Its first call opens the database, which runs onCreate when the file does not
 * yet exist, and stores the category count for the pager. Readers turn a zero-based pager position
 * into a category id by adding one, so the category ids in the assets need to run 1, 2, 3 without
 * gaps. Each read opens a cursor, copies its rows into models in a fixed column order, and closes
 * it.
 */
package com.selnovo.islam.dua.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnovo.islam.dua.Adapters.ViewPagerFragmentAdapter;
import com.selnovo.islam.dua.Contracts.CategoryContracts;
import com.selnovo.islam.dua.Contracts.DuaDetailsContracts;
import com.selnovo.islam.dua.DuaModels.DuaCategoryModel;
import com.selnovo.islam.dua.DuaModels.DuaDetailsModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database of dua categories and their duas. It is built on first use from the
 * tab-separated assets TABLE_NAME.tsv, whose first line names the columns.
 * Pager positions start at 0, so position N is the category whose _id is N+1.
 */
public class DuaOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dua.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which rebuilds both tables from the
     * assets.
     */
    private static final int DATABASE_VERSION = 1;
    private static DuaOpenHelper instance;
    private final Context context;

    private DuaOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per process; the first call also sets the pager's page count to the number of
     * categories.
     */
    public static synchronized DuaOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the instance lives for the whole process,
            // beyond the activity that first asked for it.
            instance = new DuaOpenHelper(context.getApplicationContext());
            // The count is taken once, so rows added later would not change TOTAL_DUAS; the
            // getReadableDatabase call here is also what creates and fills the tables on a fresh
            // install.
            ViewPagerFragmentAdapter.TOTAL_DUAS = (int) DatabaseUtils.queryNumEntries(
                    instance.getReadableDatabase(), CategoryContracts.TABLE_NAME);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CategoryContracts.TABLE_NAME + " ("
                + CategoryContracts.COLUMN_CATEGORY_ID + " INTEGER PRIMARY KEY, "
                + CategoryContracts.COLUMN_ENG_TITLE + " TEXT, "
                + CategoryContracts.COLUMN_LUGA_TITLE + " TEXT)");
        db.execSQL("CREATE TABLE " + DuaDetailsContracts.TABLE_NAME + " ("
                + DuaDetailsContracts.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DuaDetailsContracts.COLUMN_CATEGORY_ID + " INTEGER REFERENCES "
                + CategoryContracts.TABLE_NAME + "(" + CategoryContracts.COLUMN_CATEGORY_ID + "), "
                + DuaDetailsContracts.COLUMN_DUA_NUMBER + " INTEGER, "
                + DuaDetailsContracts.COLUMN_ARABIC_TEXT + " TEXT, "
                + DuaDetailsContracts.COLUMN_TRANSTIRATION + " TEXT, "
                + DuaDetailsContracts.COLUMN_LUGA_TEXT + " TEXT, "
                + DuaDetailsContracts.COLUMN_ENG_TEXT + " TEXT, "
                + DuaDetailsContracts.COLUMN_REFERENCE + " TEXT)");
        // Categories are loaded before duas. Both loads run inside the transaction
        // SQLiteOpenHelper opens around onCreate, so an exception from either leaves no half-built
        // database.
        fillTable(db, CategoryContracts.TABLE_NAME);
        fillTable(db, DuaDetailsContracts.TABLE_NAME);
    }

    private void fillTable(SQLiteDatabase db, String table) {
        // Opens the asset named after the table with a .tsv suffix, read as UTF-8 so the Arabic
        // text decodes correctly.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(table + ".tsv"), "UTF-8"))) {
            // The header gives the column names for every row; an empty file makes readLine return
            // null and this line throw.
            String[] columns = reader.readLine().split("\t");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] values = line.split("\t");
                ContentValues row = new ContentValues();
                // Each value is stored as text, and SQLite's type affinity turns numeric strings
                // into integers in INTEGER columns. A line needs a field for every header column:
                // split drops trailing empty fields, so an empty last field leaves values too
                // short and the index throws.
                for (int i = 0; i < columns.length; i++)
                    row.put(columns[i], values[i]);
                // Any rejected row, such as a repeated primary key, throws and aborts the whole
                // load.
                db.insertOrThrow(table, null, row);
            }
        } catch (IOException e) {
            // Unchecked, so a missing asset aborts onCreate instead of leaving empty tables.
            throw new IllegalStateException("Cannot read the data of " + table, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Duas are dropped before the categories they reference; any rows written after creation
        // are lost in the rebuild.
        db.execSQL("DROP TABLE IF EXISTS " + DuaDetailsContracts.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CategoryContracts.TABLE_NAME);
        onCreate(db);
    }

    public List<DuaCategoryModel> getAllDuaCategories() {
        return readCategories(null, null);
    }

    /**
     * The category at a pager position, or null when there is none.
     */
    public DuaCategoryModel getDuaCategory(int position) {
        // Position 0 selects id 1. Position 3, with three categories, matches nothing and yields
        // null.
        List<DuaCategoryModel> categories = readCategories(CategoryContracts.COLUMN_CATEGORY_ID + " = ?",
                new String[]{String.valueOf(position + 1)});
        return categories.isEmpty() ? null : categories.get(0);
    }

    private List<DuaCategoryModel> readCategories(String selection, String[] selectionArgs) {
        List<DuaCategoryModel> categories = new ArrayList<>();
        // The projection order is id, local title, English title, and the model is built from
        // indexes 0 to 2 in that order, so changing one needs the other.
        Cursor cursor = getReadableDatabase().query(CategoryContracts.TABLE_NAME,
                new String[]{CategoryContracts.COLUMN_CATEGORY_ID, CategoryContracts.COLUMN_LUGA_TITLE, CategoryContracts.COLUMN_ENG_TITLE},
                selection, selectionArgs, null, null, CategoryContracts.COLUMN_CATEGORY_ID);
        try {
            while (cursor.moveToNext())
                categories.add(new DuaCategoryModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        } finally {
            cursor.close();
        }
        return categories;
    }

    /**
     * The duas of the category at a pager position, in dua_number order.
     */
    public List<DuaDetailsModel> getDuaDetails(int position) {
        List<DuaDetailsModel> duas = new ArrayList<>();
        // Index 0 is the row id, set apart from the constructor; indexes 1 to 6 go to the
        // constructor in projection order. An unknown position matches no rows and gives an empty
        // list.
        Cursor cursor = getReadableDatabase().query(DuaDetailsContracts.TABLE_NAME,
                new String[]{DuaDetailsContracts.COLUMN_ID, DuaDetailsContracts.COLUMN_DUA_NUMBER,
                        DuaDetailsContracts.COLUMN_ARABIC_TEXT, DuaDetailsContracts.COLUMN_TRANSTIRATION,
                        DuaDetailsContracts.COLUMN_LUGA_TEXT, DuaDetailsContracts.COLUMN_ENG_TEXT,
                        DuaDetailsContracts.COLUMN_REFERENCE},
                DuaDetailsContracts.COLUMN_CATEGORY_ID + " = ?", new String[]{String.valueOf(position + 1)},
                null, null, DuaDetailsContracts.COLUMN_DUA_NUMBER);
        try {
            while (cursor.moveToNext()) {
                DuaDetailsModel dua = new DuaDetailsModel(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
                dua.setId(cursor.getInt(0));
                duas.add(dua);
            }
        } finally {
            cursor.close();
        }
        return duas;
    }
}
