package com.talrobex.corruptedusbdriverepairguide

// One card of the home screen's list: its image as "drawable://<id>" and its title
class TalrobexCard(val imgURL: String, val title: String)
