/*
 * Spaces grid items evenly. Each item gets half the gap on its left and right and a full gap
 * below. Only items in the first row also get a full gap above, so the grid's top edge matches the
 * gaps between rows.
 */
package com.valdaria.wmsdk.auth.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val position = parent.getChildAdapterPosition(view)
        // Layout managers that are not grids count as a single column, so only position 0 gets the
        // top gap.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

        // 가로 간격
        rect.left = space / 2
        rect.right = space / 2

        // 세로 간격
        rect.bottom = space

        // 첫 번째 행의 항목은 상단 여백 추가
        if (position < spanCount) {
            // With space 16 and 3 spans, positions 0 to 2 get top 16 and all later items get 0; an
            // odd space such as 5 gives 2 + 2 between neighbours.
            rect.top = space
        } else {
            rect.top = 0
        }
    }
}
