/*
 * Callback interface with one method that receives a chosen CategoryModel.
 */
package com.lanmedor.ai.core.interfaces

import com.lanmedor.core.data.model.CategoryModel

interface AICategoryListener {
    fun onCategorySelected(categoryModel: CategoryModel)
}
