/*
 * Orders SortModel items by their sort letters, placing every "#" entry after all others; e.g.
 * "B", "#", "A" sort to "A", "B", "#".
 */
package com.dravotec.world.view.pinyinpaixu;

import java.util.Comparator;

/**
 * 这个重新Comparator接口的目的就是为了将汉字完成后，返回一个-1 0 或者1 给Array.sort这个方法进行排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return 0;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			// Non-"#" letters compare by String.compareTo, i.e. by character code.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
