/*
 * Limits the flexbox layout to its first three lines by trimming the line list computed by the
 * superclass.
 */
package com.lanmedor.ai.ui.fragment

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

class FixedMaxLineFlexboxLayoutManager(context: Context): FlexboxLayoutManager(context) {

    val fixMaxLine = 3



    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val originList = super.getFlexLinesInternal()
        val originSize = originList.size
        // Lines beyond the third are removed in place, so only the first three remain.
        if (originSize > fixMaxLine){
            originList.subList(fixMaxLine, originSize).clear()
        }
        return  originList
    }



}
