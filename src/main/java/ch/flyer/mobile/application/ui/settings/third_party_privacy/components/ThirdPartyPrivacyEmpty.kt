/*
 * Renders the placeholder for a privacy settings screen with nothing to list. It stacks an
 * illustration, a title and a description in a full-screen column, centred on both axes. Only the
 * title uses the Titillium family built here.
 */
package ch.flyer.mobile.application.ui.settings.third_party_privacy.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.flyer.mobile.application.R

@Composable
fun ThirdPartyPrivacyEmpty() {
    val context = LocalContext.current

    // The regular file is registered under Medium weight, so text that asks for Medium gets the
    // regular face.
    val titillium = FontFamily(
        Font(R.font.titilliumweb_light, FontWeight.Light),
        Font(R.font.titilliumweb_bold, FontWeight.Bold),
        Font(R.font.titilliumweb_regular, FontWeight.Medium)
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_privacy_empty),
            contentDescription = "No privacy Settings",
        )

        Text(
            text = context.getString(R.string.empty_privacy_settings_title),
            modifier = Modifier
                .padding(16.dp),
            fontFamily = titillium,
            style = MaterialTheme.typography.bodyLarge,
        )

        // This text sets no font or style, so it keeps the surrounding defaults.
        Text(
            text = context.getString(R.string.empty_privacy_settings_description),
            modifier = Modifier.padding(16.dp),
        )
    }
}
