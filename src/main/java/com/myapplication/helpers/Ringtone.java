/*
 * Holds one ringtone's name and path, which the parser fills from the attributes of a rington
 * element.
 */
package com.myapplication.helpers;

import java.io.File;

public class Ringtone {

    public String path;
    public String name;
    public File fileToRingtone;

    public Ringtone(String path, String name)
    {
        this.path = path;
        this.name = name;
    }

    public Ringtone(){

    }
}
