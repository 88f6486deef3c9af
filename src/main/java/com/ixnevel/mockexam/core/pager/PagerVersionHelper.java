/*
 * Builds the in-app link to a paper's H5 detail page.
 */
package com.ixnevel.mockexam.core.pager;

import android.net.Uri;

/**
 * The papers' H5 detail pages.
 */
public class PagerVersionHelper {

    public static final String DETAIL_BASE = "galnerex://h5/mockexam/detail";

    /**
     * The detail page version of a paper; every paper here uses version 1.
     */
    public static int getCurrentPagerVersion(String paperId) {
        return 1;
    }

    /**
     * Appends version, paperId and resultId in that order, with the values encoded. For paper p1
     * and result r1 the query is version=1&paperId=p1&resultId=r1.
     */
    public static String getPagerDetailInfoCompat(String paperId, String resultId) {
        return Uri.parse(DETAIL_BASE).buildUpon()
                .appendQueryParameter("version", String.valueOf(getCurrentPagerVersion(paperId)))
                .appendQueryParameter("paperId", paperId)
                .appendQueryParameter("resultId", resultId)
                .build().toString();
    }
}
