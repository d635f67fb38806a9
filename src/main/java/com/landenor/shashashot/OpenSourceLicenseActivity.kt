/*
 * Shows a fixed licence notice in a text view and gives the action bar an Up arrow that closes the
 * screen. onCreate inflates the view binding, makes its root the content view, turns on the arrow
 * and writes the constant text. onOptionsItemSelected ends the activity for that arrow and leaves
 * every other item to the superclass.
 */
package com.landenor.shashashot

import android.os.Bundle
import android.view.MenuItem
import com.landenor.shashashot.databinding.ActivityOpenSourceLicenseBinding

/**
 * Lists the open-source libraries the app is built with and their licences.
 */
class OpenSourceLicenseActivity : CommonInsetActivity() {

    companion object {
        /**
         * Raw string, so its line breaks and blank lines reach the text view as written, one block
         * per library.
         */
        private const val LICENSES = """Kotlin Standard Library
JetBrains s.r.o.
Apache License 2.0

AndroidX (AppCompat, Core, Activity, Fragment, Preference, RecyclerView, ViewPager, CardView, ConstraintLayout, Lifecycle, WorkManager, Browser, SplashScreen, LocalBroadcastManager)
The Android Open Source Project
Apache License 2.0

Material Components for Android
The Android Open Source Project
Apache License 2.0

Gson
Copyright 2008 Google Inc.
Apache License 2.0

Glide
Bump Technologies
BSD, part MIT and Apache License 2.0

Logger
Orhan Obut
Apache License 2.0

ImageViewZoom
Alessandro Crugnola
MIT License

Color Picker
Copyright 2014-2015 QuadFlask
Apache License 2.0

Apache License 2.0: http://www.apache.org/licenses/LICENSE-2.0
MIT License: https://opensource.org/licenses/MIT"""
    }

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var binding: ActivityOpenSourceLicenseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOpenSourceLicenseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Safe call: a theme without an action bar simply gets no Up arrow.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        binding.txtLicense.text = LICENSES
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id the Up arrow reports; finishing returns to the screen below
        // in the back stack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
