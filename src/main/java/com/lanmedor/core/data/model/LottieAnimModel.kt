package com.lanmedor.core.data.model

/** Background colour resource of each avatar animation: raw resource id -> colour resource id. */
object LottieAnimModel {
    val mapData: HashMap<Int, Int> = HashMap()
}
