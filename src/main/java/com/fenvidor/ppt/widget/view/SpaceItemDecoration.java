package com.fenvidor.ppt.widget.view;

import com.viterbi.common.widget.view.ItemDecorationPading;

/**
 * Keeps the given space (dp) between the cells of the file grid: half of it around each cell.
 */
public class SpaceItemDecoration extends ItemDecorationPading {

    public SpaceItemDecoration(int space) {
        super(space / 2);
    }
}
