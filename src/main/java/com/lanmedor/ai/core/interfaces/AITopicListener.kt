/*
 * Callback interface with one method that receives a chosen SubCategoryModel.
 */
package com.lanmedor.ai.core.interfaces

import com.lanmedor.core.data.model.SubCategoryModel

interface AITopicListener {
    fun onTopicSelected(subCategoryModel: SubCategoryModel)
}
