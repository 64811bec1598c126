package com.lanmedor.ui.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Host-app screen that the module only opens (extra "isAutoCreate"; result: serializable BrandModel "selected_brand").
 * Kept plain here: the screen itself is not part of this module.
 */
class SelectBrandActivity : AppCompatActivity()
