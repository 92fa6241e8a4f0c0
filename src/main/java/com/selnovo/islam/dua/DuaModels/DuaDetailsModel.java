/*
 * Mutable holder for one detail row: a number, Arabic text, transtiration, two further texts and a
 * reference, each read through a getter and replaceable through a setter.
 */
package com.selnovo.islam.dua.DuaModels;

public class DuaDetailsModel {

    /**
     * Not set by the constructor, so it stays 0 until setId is called.
     */
    private int id;
    private String dua_number;
    private String arabic_text;
    private String transtiration;
    private String luga_text;
    private String eng_text;
    private String reference;

    /**
     * Assigns each argument through its setter rather than the field directly; the id is not a
     * parameter and must be set separately with setId.
     */
    public DuaDetailsModel(String dua_number, String arabic_text, String transtiration, String luga_text, String eng_text, String reference) {
        setDuaNumber(dua_number);
        setArabic_text(arabic_text);
        setTranstiration(transtiration);
        setLuga_text(luga_text);
        setEng_text(eng_text);
        setReference(reference);
    }

    public int getId() {
        return id;
    }

    /**
     * The number is a String, so it is kept exactly as given rather than parsed.
     */
    public String getDuaNumber() {
        return dua_number;
    }

    public String getArabic_text() {
        return arabic_text;
    }

    public String getTranstiration() {
        return transtiration;
    }

    public String getLuga_text() {
        return luga_text;
    }

    public String getEng_text() {
        return eng_text;
    }

    public String getReference() {
        return reference;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setDuaNumber(String dua_number) {
        this.dua_number = dua_number;
    }

    public void setArabic_text(String arabic_text) {
        this.arabic_text = arabic_text;
    }

    public void setTranstiration(String transtiration) {
        this.transtiration = transtiration;
    }

    public void setLuga_text(String luga_text) {
        this.luga_text = luga_text;
    }

    public void setEng_text(String eng_text) {
        this.eng_text = eng_text;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
