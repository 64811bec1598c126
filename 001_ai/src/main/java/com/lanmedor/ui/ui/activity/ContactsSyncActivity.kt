package com.lanmedor.ui.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanmedor.core.R
import com.lanmedor.core.data.model.ContactsModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Host screen: lists the phone's contacts (ContactsContract) to pick. Done returns the picks as
 * "selected_contacts" (ArrayList of ContactsModel) with "isSkip" false; Skip returns "isSkip" true.
 */
open class ContactsSyncActivity : AppCompatActivity() {
    private val contacts = ArrayList<ContactsModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_picker)
        readContacts()
        val list = findViewById<ListView>(R.id.lvContacts)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            contacts.map { "${it.firstName}  ${it.phoneNumber}" })
        findViewById<android.view.View>(R.id.btnDone).setOnClickListener {
            val picked = ArrayList(contacts.filterIndexed { i, _ -> list.isItemChecked(i) })
            setResult(RESULT_OK, Intent().putExtra("isSkip", false).putExtra("selected_contacts", picked))
            finish()
        }
        findViewById<android.view.View>(R.id.btnSkip).setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("isSkip", true))
            finish()
        }
    }

    /** Name and number of every phone entry; none without READ_CONTACTS. */
    private fun readContacts() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return
        contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null,
            Phone.DISPLAY_NAME + " ASC")?.use { c ->
            while (c.moveToNext()) {
                contacts.add(ContactsModel().apply { firstName = c.getString(0); phoneNumber = c.getString(1) })
            }
        }
    }

    companion object {
        /** The picked contacts as the generation requests send them: [{"name", "phone"}]. */
        @JvmStatic
        fun toJson(contacts: List<*>?): JSONArray {
            val arr = JSONArray()
            contacts?.filterIsInstance<ContactsModel>()?.forEach {
                arr.put(JSONObject().put("name", it.firstName).put("phone", it.phoneNumber))
            }
            return arr
        }
    }
}
