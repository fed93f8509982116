/*
 * Wraps a version check result as a search type plus a list of VersionData entries, both fixed at
 * construction.
 */
package com.welnelor.led.data.icg;

import java.io.Serializable;
import java.util.List;

/**
 * 版本检查请求返回的版本集合数据的封装
 */
public class VersionsData implements Serializable {

    private String searchType;
    private List<VersionData> VersionArray;

    public VersionsData(String searchType, List<VersionData> versionArray) {
        this.searchType = searchType;
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // through getVersionArray.
        VersionArray = versionArray;
    }

    public String getSearchType() {
        return searchType;
    }



    public List<VersionData> getVersionArray() {
        return VersionArray;
    }
}
