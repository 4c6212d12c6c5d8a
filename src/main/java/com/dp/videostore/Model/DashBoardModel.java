/*
 * Holds one dashboard section: a subcategory name, the list of videos shown under it, and a flag
 * for whether a "more" option is shown. All three are set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.dp.videostore.Model;

import java.util.ArrayList;

/**
 *
 * Dashboard modal class
 */

public class DashBoardModel {

    private String subCategoryName;
    private ArrayList<VideoDetailsModel> videoDetailsModels;
    boolean isMoreDisplay;

    public DashBoardModel(String subCategoryName, ArrayList<VideoDetailsModel> videoDetailsModels, boolean isMoreDisplay) {
        this.subCategoryName = subCategoryName;
        this.videoDetailsModels = videoDetailsModels;
        this.isMoreDisplay = isMoreDisplay;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public ArrayList<VideoDetailsModel> getVideoDetailsModels() {
        return videoDetailsModels;
    }

    public boolean isMoreDisplay(){
        return isMoreDisplay;
    }
}
