// Stand-in for the ad library's (com.kovacnicaCmsLibrary) native ad: a name, a button title and
// an icon link, with no ad network behind it.
package com.kovacnicaCmsLibrary.models;

import android.app.Activity;
import android.view.View;

public class CMSAd {

    private final String name;
    private final String buttonTitle;
    private final String iconLink;

    public CMSAd(String name, String buttonTitle, String iconLink) {
        this.name = name;
        this.buttonTitle = buttonTitle;
        this.iconLink = iconLink;
    }

    public String getName() {
        return name;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    /** The icon is the only picture this stand-in holds. */
    public String getPictureLink(String kind) {
        return "icon".equals(kind) ? iconLink : null;
    }

    public void registerViewForInteraction(Activity activity, View view) {
    }

    /** No ad network asks for a view of its own here. */
    public View mustIncludeView(Activity activity) {
        return null;
    }
}
