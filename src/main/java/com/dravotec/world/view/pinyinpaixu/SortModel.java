package com.dravotec.world.view.pinyinpaixu;

/**
 * An entry sorted by PinyinComparator on its sort letters (the first pinyin letter, or "#").
 */
public class SortModel {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
