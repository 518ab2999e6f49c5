/*
 * Lazily created single holder of the parsed category list; the parser clears and refills it, and
 * callers reach it through getInstance().
 */
package com.myapplication.helpers;

import java.util.ArrayList;

public class Ringtones {

    public ArrayList<Category> categories;

    public static Ringtones instance;

    public static Ringtones getInstance() {
        if(instance == null) {
            instance = new Ringtones();
        }
        return instance;
    }

    private Ringtones() {
        categories = new ArrayList<Category>();
    }

}
