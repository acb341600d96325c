/** Stand-in for the maker's base library (not served): click callback carrying the row position and item. */
package com.viterbi.common.baseUi.baseAdapter;

import android.view.View;

public interface BaseOnClickListener {
    void baseOnClick(View v, int position, Object object);
}
