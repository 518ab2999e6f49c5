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

    /** A view of the ad's own that the list must show: none unless a test sets it. */
    public View includeView;

    public View mustIncludeView(Activity activity) {
        return includeView;
    }
}
