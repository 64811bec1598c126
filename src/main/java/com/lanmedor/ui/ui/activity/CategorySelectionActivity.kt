package com.lanmedor.ui.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Host-app screen that the module only opens (extra "isFromFeed").
 * Kept plain here: the screen itself is not part of this module.
 */
class CategorySelectionActivity : AppCompatActivity()
