package com.welrovan.tools;

/**
 * A list whose rows may be notices rather than items.
 */
interface NoticeRowSource {
    /**
     * True when the row at position is a notice and not an item.
     */
    boolean isNoticeRow(int position);
}
