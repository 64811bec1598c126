package com.lanmedor.lanmedor;

import com.lanmedor.core.data.model.BrandModel;

/**
 * How the app runs: as the full app (isFromSdk false) or embedded as an SDK in a brand's app,
 * with that brand's settings in brandConfigs.
 */
public class SDKSettings {
    public static boolean isFromSdk = false;
    public static BrandModel brandConfigs = null;

    public static BrandModel getBrandConfigs() {
        return brandConfigs;
    }
}
