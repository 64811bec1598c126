/*
 * Mutable trait row, where a name of "-1" marks a placeholder.
 */
package com.lanmedor.ai.ui.adapter

data class PersonaTrait(
    var name: String = "",
    var isSelected:Boolean = false
)
