/*
 * Builds the navigation host only on a first start. After a recreation the fragment manager
 * restores the host itself, and replacing it would lose the restored back stack.
 */
package com.valvirix.sactin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

/**
 * The launcher: hosts the navigation graph, which starts on the daily-schedule screen. As the
 * primary navigation fragment the host takes the back action.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.nav_graph)
            // commitNow adds the host before onCreate returns, not on a later pass of the looper.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}
