/*
 * Exposes a single map from subcategory keys to video lists through a static getter, so it is
 * shared across the whole process.
 */
package com.dp.videostore.Model;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Modal class for video store
 */

public class SubCategoryModel {

    private static HashMap<String, ArrayList<VideoDetailsModel>> hashMap = null;

    public SubCategoryModel(HashMap<String, ArrayList<VideoDetailsModel>> hashMap) {
        // This writes the static field, so the most recently constructed instance's map replaces
        // it for every reader.
        this.hashMap = hashMap;
    }

    public static HashMap<String, ArrayList<VideoDetailsModel>> getHashMap() {
        return hashMap;
    }
}
