// Stand-in for Hyphenate chat SDK (service not rebuilt): no group server, so no joined groups.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.List;

public class EMGroupManager {
    public List<Object> getJoinedGroupsFromServer() throws HyphenateException {
        return Collections.emptyList();
    }
}
