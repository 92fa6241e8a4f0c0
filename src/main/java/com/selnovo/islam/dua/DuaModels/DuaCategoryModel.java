package com.selnovo.islam.dua.DuaModels;

/**
 * Immutable holder for one category row; the id stays a String and is shown as the number in
 * headers.
 */
public class DuaCategoryModel {

    private String id;
    private String luga_title;
    private String eng_title;

    public DuaCategoryModel(String ids, String luga_titles, String eng_titles){
        id = ids;
        luga_title = luga_titles;
        eng_title = eng_titles;
    }

    public String getId() {
        return id;
    }

    public String getLugaTitle() {
        return luga_title;
    }

    public String getEngTitle() {
        return eng_title;
    }
}
