package com.lanmedor.ui.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanmedor.core.R
import com.lanmedor.core.data.model.ContactsModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Host screen: lists the phone's contacts (ContactsContract) to pick, asking for READ_CONTACTS
 * first when it lacks it. Done returns the picks as "selected_contacts" (ArrayList of
 * ContactsModel) with "isSkip" false; Skip returns "isSkip" true.
 */
open class ContactsSyncActivity : AppCompatActivity() {
    private val contacts = ArrayList<ContactsModel>()
    private lateinit var names: ArrayAdapter<String>
    private val contactsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) readContacts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_picker)
        val list = findViewById<ListView>(R.id.lvContacts)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        names = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice)
        list.adapter = names
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            readContacts()
        } else {
            contactsPermission.launch(Manifest.permission.READ_CONTACTS)
        }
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

    /** Lists the name and number of every phone entry. */
    private fun readContacts() {
        contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null,
            Phone.DISPLAY_NAME + " ASC")?.use { c ->
            while (c.moveToNext()) {
                contacts.add(ContactsModel().apply { firstName = c.getString(0); phoneNumber = c.getString(1) })
                names.add("${c.getString(0)}  ${c.getString(1)}")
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
