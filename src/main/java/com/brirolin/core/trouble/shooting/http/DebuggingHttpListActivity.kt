/*
 * onCreate shows a snapshot of the interceptor's records as a list of titles; a tap opens a dialog
 * with that record's detail.
 */
package com.brirolin.core.trouble.shooting.http

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.app.AlertDialog
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor

/**
 * The requests [HttpLoggingInterceptor] logged, newest first; a tap shows one in full.
 */
class DebuggingHttpListActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "HTTP"
        // toList copies the records once, so the list and the taps index the same entries even if
        // more are logged later.
        val records = HttpLoggingInterceptor.records.toList()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, records.map { it.title })
        // position indexes the snapshot that fed the adapter.
        list.setOnItemClickListener { _, _, position, _ ->
            AlertDialog.Builder(this).setTitle(records[position].title).setMessage(records[position].detail)
                .setPositiveButton(android.R.string.ok, null).show()
        }
        setContentView(list)
    }
}
