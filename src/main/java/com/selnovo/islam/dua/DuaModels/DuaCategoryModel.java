/*
 * Holds one category's id and two titles, set once in the constructor and only read afterwards.
 */
package com.selnovo.islam.dua.DuaModels;

public class DuaCategoryModel {

    /**
     * Kept as a String; the detail fragment concatenates it into its header text.
     */
    private String id;
    private String luga_title;
    private String eng_title;

    public DuaCategoryModel(String id, String luga_title, String eng_title){
        this.id = id;
        this.luga_title = luga_title;
        this.eng_title = eng_title;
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
