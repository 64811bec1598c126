package com.lanmedor.core.core.interfaces

import com.lanmedor.core.data.model.BrandModel

/** Receives the brand list loaded by BrandListManager. */
interface BrandListInterface {
    fun onBrandsLoaded(brandList: ArrayList<BrandModel>)
}
