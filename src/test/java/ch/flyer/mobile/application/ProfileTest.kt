package ch.flyer.mobile.application

import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.ResourceFont
import ch.flyer.mobile.application.fragment.UserInformation
import ch.flyer.mobile.application.type.AddressInput
import ch.flyer.mobile.application.type.UpdateUserProfileRequestInput
import ch.flyer.mobile.application.ui.settings.third_party_privacy.ThirdPartyPrivacyActivity
import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity
import ch.flyer.mobile.application.user.data.remote.model.UserProfileDto
import ch.flyer.mobile.application.user.data.remote.model.toDto
import ch.flyer.mobile.application.user.domain.model.UserProfile
import ch.flyer.mobile.application.user.domain.model.UserProfileAddress
import ch.flyer.mobile.application.user.domain.model.UserProfileBikeSetting
import ch.flyer.mobile.application.user.domain.model.UserProfilePermissionsContact
import com.apollographql.apollo.api.Input
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val local get() = (RuntimeEnvironment.getApplication() as FlyerApplication).userProfileLocal
    private val address = UserProfileAddress("Zurich", "CH", "8000", "Bahnhofstrasse 1")
    private val permissions = UserProfilePermissionsContact(email = true, phone = false)
    private val anna = UserProfileEntity(
        "u1", "anna@example.com", "Anna", "Muster", true, "http://images/a.png", address,
        listOf(UserProfileBikeSetting(true)), "de", permissions
    )

    @Test
    fun profileIsInsertedUpdatedObservedAndDeletedInTheAppsDatabase() = runBlocking {
        local.insertProfile(anna)
        assertEquals(anna, local.getProfile())
        local.updateProfile(anna.copy(lastName = "Meier"))
        val live = local.getProfileLD().apply { observeForever {} }
        idleUntil { live.value?.lastName == "Meier" }
        local.deleteProfile(anna)
        assertNull(local.getProfile())
    }

    @Test
    fun failedInsertIsOnlyLoggedWhileImageAndClearActOnTheTable() = runBlocking {
        local.insertProfile(anna)
        local.insertProfile(anna.copy(firstName = "Twice"))
        assertEquals(1, ShadowLog.getLogsForTag("dbControl").count { it.msg.startsWith("InsertProfile threw") })
        assertEquals("Anna", local.getProfile()!!.firstName)
        local.updateProfileImage("http://images/b.png")
        assertEquals("http://images/b.png", local.getProfile()!!.imageUrl)
        local.clearProfileDB()
        assertNull(local.getProfile())
    }

    @Test
    fun firstNameFlowEmitsAgainWhenTheProfileChanges() = runBlocking {
        local.insertProfile(anna)
        val names = Collections.synchronizedList(mutableListOf<String>())
        val collector = launch(Dispatchers.IO) { local.getUserProfileName().collect { names += it } }
        withTimeout(5_000) { while (names.isEmpty()) delay(20) }
        local.updateProfile(anna.copy(firstName = "Berta"))
        withTimeout(5_000) { while (names.size < 2) delay(20) }
        assertEquals(listOf("Anna", "Berta"), names)
        collector.cancel()
    }

    @Test
    fun privacyScreenShowsImageTitleInTitilliumAndDescription() {
        val activity = Robolectric.buildActivity(ThirdPartyPrivacyActivity::class.java).setup().get()
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        val nodes = (compose as RootForTest).semanticsOwner.getAllSemanticsNodes(false)
        assertEquals(listOf("No privacy Settings"), nodes.firstNotNullOf { it.config.getOrNull(SemanticsProperties.ContentDescription) })
        val texts = nodes.filter { it.config.getOrNull(SemanticsProperties.Text) != null }
        assertEquals(
            listOf(R.string.empty_privacy_settings_title, R.string.empty_privacy_settings_description).map { activity.getString(it) },
            texts.map { it.config[SemanticsProperties.Text].joinToString() }
        )
        val fonts = texts.map { text ->
            mutableListOf<TextLayoutResult>().also { text.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
                .single().layoutInput.style.fontFamily as FontListFontFamily?
        }
        assertEquals(listOf(R.font.titilliumweb_light, R.font.titilliumweb_bold, R.font.titilliumweb_regular), fonts[0]!!.fonts.map { (it as ResourceFont).resId })
        assertNull(fonts[1])
    }

    @Test
    fun graphQlProfileMapsToEntityDtoAndAnUpdateOfNamesAddressAndLanguage() {
        val information = UserInformation(
            id = "u1", email = "anna@example.com", firstName = "Anna", lastName = "Muster", acceptedTermsAndConditions = true,
            imageUrl = "http://images/a.png", address = UserInformation.Address(city = "Zurich", country = "CH", postalCode = "8000", street = "Bahnhofstrasse 1"),
            userBikeSettings = listOf(UserInformation.UserBikeSetting(isDigitalKeyReady = true), null), language = "de",
            permissions = UserInformation.Permissions(email = true, phone = false)
        )
        assertEquals(anna, UserProfileDto.fromUserInformation(information))
        assertThrows(NullPointerException::class.java) { UserProfileDto.fromUserInformation(information.copy(id = null)) }
        val dto = anna.toDto()
        assertEquals(dto, UserProfile("u1", "anna@example.com", "Anna", "Muster", true, "http://images/a.png", address, listOf(UserProfileBikeSetting(true)), "de", permissions).toDto())
        val addressInput = AddressInput(Input.fromNullable("Zurich"), Input.fromNullable("CH"), Input.fromNullable("8000"), Input.fromNullable("Bahnhofstrasse 1"))
        assertEquals(
            UpdateUserProfileRequestInput(Input.fromNullable("Anna"), Input.fromNullable("Muster"), Input.fromNullable(addressInput), Input.fromNullable("de")),
            dto.toUpdateUserProfileRequestInput()
        )
    }
}
