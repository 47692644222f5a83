/*
 * Orders Friend objects by nickname: "@" sorts first, "#" sorts last, and other names fall back to
 * plain string order.
 */
package com.ds.sm.entity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Friend> {

	public PinyinComparator() {
	}

	@Override
	public int compare(Friend partner1, Friend partner2) {
		// 按照首字母的ASCII升序，即先符号再数字然后字母
		if (partner1.getNickname().equals("@")
				|| partner2.getNickname().equals("#")) {
			// For example, "@" against "abc" gives -1, and "abc" against "#" also gives -1.
			return -1;
		} else if (partner1.getNickname().equals("#")
				|| partner2.getNickname().equals("@")) {
			return 1;
		}
		// String.compareTo compares UTF-16 code units, so it is case-sensitive: "Zed" comes before
		// "amy".
		return partner1.getNickname().compareTo(partner2.getNickname());
	}
}
