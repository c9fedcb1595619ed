/*
 * Shows the activity_opisanie layout; the tests expect its root to be a TextView holding the
 * opisanie string.
 */
package com.lorrivan.goroscop

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrivan.fish.R

class OpisanieActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opisanie)
    }
}
