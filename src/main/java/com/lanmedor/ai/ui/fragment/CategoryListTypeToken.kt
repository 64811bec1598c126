/*
 * Gives Gson the full generic type for parsing a CategoryModel list.
 */
package com.lanmedor.ai.ui.fragment

import com.lanmedor.core.data.model.CategoryModel
import com.google.gson.reflect.TypeToken

internal class CategoryListTypeToken :
    TypeToken<ArrayList<CategoryModel?>?>()
