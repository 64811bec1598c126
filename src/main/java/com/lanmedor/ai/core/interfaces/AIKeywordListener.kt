/*
 * Callback interface with one method that receives a chosen keyword string.
 */
package com.lanmedor.ai.core.interfaces

interface AIKeywordListener {
    fun onKeywordSelected(keyword:String)
}
