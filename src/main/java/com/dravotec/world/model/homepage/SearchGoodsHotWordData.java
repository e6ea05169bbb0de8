package com.dravotec.world.model.homepage;

/**
 * 热门搜索词 (one entry of RSP_BODY.hotKeyList, mapped by Gson)
 */
public class SearchGoodsHotWordData {

    private String keyWord;//搜索词

    public String getKeyWord() {
        return keyWord;
    }
}
