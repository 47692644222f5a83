/*
 * Marks an item type as a header entry, adding no members to ItemType.
 */
package com.ds.sm.adapter.initerfaces;

public interface HeadType extends ItemType{

}
