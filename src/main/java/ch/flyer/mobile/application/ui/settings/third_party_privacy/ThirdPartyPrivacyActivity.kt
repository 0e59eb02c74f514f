package ch.flyer.mobile.application.ui.settings.third_party_privacy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ch.flyer.mobile.application.ui.settings.third_party_privacy.components.ThirdPartyPrivacyEmpty

/** The third-party privacy settings, of which there are none yet. */
class ThirdPartyPrivacyActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ThirdPartyPrivacyEmpty() }
    }
}
