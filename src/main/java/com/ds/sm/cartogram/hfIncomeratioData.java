package com.ds.sm.cartogram;

/**
 * A point of the participation chart (kept by PartakeActivity, which fills none).
 */
class hfIncomeratioData {
}
