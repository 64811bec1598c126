package com.lanmedor.ui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.lanmedor.core.data.viewmodel.BrandListManager

/** Host screen: lists the loaded brands; a tap returns that BrandModel as "selected_brand". */
class SelectBrandActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brands = BrandListManager.getInstance().masterBrandsArr
        val list = ListView(this)
        list.id = android.R.id.list
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, brands.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra("selected_brand", brands[position]))
            finish()
        }
        setContentView(list)
    }
}
