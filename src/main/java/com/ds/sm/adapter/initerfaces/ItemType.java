/*
 * Empty root interface shared by the head, body and foot marker interfaces.
 */
package com.ds.sm.adapter.initerfaces;

public interface ItemType {
}
