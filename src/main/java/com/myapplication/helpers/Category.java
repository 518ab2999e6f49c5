/*
 * Holds one category's internal name, display name and the ringtones listed under it; both
 * constructors start with an empty ringtone list.
 */
package com.myapplication.helpers;

import java.util.ArrayList;

public class Category {

    public ArrayList<Ringtone> mRingtones;
    public String nameCategory;
    public String displayNameCategory;

    public Category() {
        mRingtones = new ArrayList<Ringtone>();
    }

    public Category(String name, String display) {
        this.nameCategory = name;
        this.displayNameCategory = display;
        mRingtones = new ArrayList<Ringtone>();
    }

}
