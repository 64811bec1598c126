package com.lanmedor.core.data.model

import java.io.Serializable

/** The embed ids of the host placement that opens a module screen. */
class EPIdentityModel : Serializable {
    var embedId: String? = null
    var uniqueId: String? = null
    var placementId: String? = null
    var styleId: String? = null
}
