package com.talrotec.vpnbaselibrary.data.nodelist;

import java.util.List;

/**
 * A node-list entry that holds node ids. Declared in Java so that Kotlin callers may read the ids
 * both as getNodeIdList() and as the property nodeIdList.
 */
public interface INodeListData {
    List<Long> getNodeIdList();
}
