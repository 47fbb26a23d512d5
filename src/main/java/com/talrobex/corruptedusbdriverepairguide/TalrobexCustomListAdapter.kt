/*
 * Binds TalrobexCard items to list rows for the ArrayAdapter: each row shows the card's title and
 * an image whose resource id is parsed out of the card's imgURL.
 */
package com.talrobex.corruptedusbdriverepairguide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

// Shows each card in the layout `resource`: its title and the drawable that its URL names
class TalrobexCustomListAdapter(context: Context, private val resource: Int, objects: List<TalrobexCard>) :
    ArrayAdapter<TalrobexCard>(context, resource, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is, so both of its views must be set again on every call.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val card = getItem(position)!!
        view.findViewById<TextView>(R.id.cardTitle).text = card.title
        view.findViewById<ImageView>(R.id.cardImage).setImageResource(card.imgURL.removePrefix("drawable://").toInt())
        return view
    }
}
