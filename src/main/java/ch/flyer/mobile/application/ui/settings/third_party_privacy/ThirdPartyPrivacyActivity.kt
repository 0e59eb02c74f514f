/*
 * Shows the ThirdPartyPrivacyEmpty composable as the whole screen through Compose's setContent;
 * the activity holds no state of its own.
 */
package ch.flyer.mobile.application.ui.settings.third_party_privacy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ch.flyer.mobile.application.ui.settings.third_party_privacy.components.ThirdPartyPrivacyEmpty

class ThirdPartyPrivacyActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ThirdPartyPrivacyEmpty() }
    }
}
