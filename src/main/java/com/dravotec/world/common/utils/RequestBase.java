package com.dravotec.world.common.utils;

import java.util.Map;

/**
 * One request for DownLoadAllTask: the url, the parameters and the mode (0 GET of the url,
 * 1 GET with the map as query, 2 form POST, 3 form POST that stores the cookies).
 */
public class RequestBase {
    private Map<String, Object> map;
    private int mode;
    private String url;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
