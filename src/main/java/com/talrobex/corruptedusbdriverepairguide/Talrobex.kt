/*
 * Shows one entry of the string array R.array.guides as plain text that scrolls, with the whole
 * view tree built in code and no layout file. Each of the fourteen subclasses fixes a zero-based
 * index through the constructor, so Talrobex1 shows entry 0 and Talrobex14 shows entry 13.
 */
package com.talrobex.corruptedusbdriverepairguide

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

// A guide screen: shows the guide at `index` of R.array.guides
open class TalrobexGuide(private val index: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        // An index past the end of the array throws when the screen is created.
        text.text = resources.getStringArray(R.array.guides)[index]
        val scroll = ScrollView(this)
        scroll.addView(text)
        setContentView(scroll)
    }
}

class Talrobex1 : TalrobexGuide(0)
class Talrobex2 : TalrobexGuide(1)
class Talrobex3 : TalrobexGuide(2)
class Talrobex4 : TalrobexGuide(3)
class Talrobex5 : TalrobexGuide(4)
class Talrobex6 : TalrobexGuide(5)
class Talrobex7 : TalrobexGuide(6)
class Talrobex8 : TalrobexGuide(7)
class Talrobex9 : TalrobexGuide(8)
class Talrobex10 : TalrobexGuide(9)
class Talrobex11 : TalrobexGuide(10)
class Talrobex12 : TalrobexGuide(11)
class Talrobex13 : TalrobexGuide(12)
class Talrobex14 : TalrobexGuide(13)
