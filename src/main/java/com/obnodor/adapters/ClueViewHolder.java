package com.obnodor.adapters;

import android.widget.TextView;

/**
 * ViewHolder for ClueListAdapter.
 */
class ClueViewHolder {
    /**
     * Cached so recycled rows skip findViewById.
     */
    TextView textView;
}
