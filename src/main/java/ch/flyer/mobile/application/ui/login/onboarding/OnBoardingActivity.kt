/*
 * Hosts OnBoardingFragment and passes the intent's extras to it as arguments. The fragment is
 * added only on a fresh start, because the fragment manager restores it after recreation.
 */
package ch.flyer.mobile.application.ui.login.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class OnBoardingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, OnBoardingFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
