/*
 * Robolectric tests for the user profile. The first test covers the local store held by
 * FlyerApplication, the second the Compose-based third-party privacy screen, and the third the
 * mapping from the GraphQL UserInformation fragment to the entity, the DTO and the update request.
 * The local test drives one profile through insert, update, observe and delete in a fixed order,
 * so each assertion relies on the state left by the step before it. The screen test inspects the
 * Compose semantics tree rather than Android views.
 */
package ch.flyer.mobile.application

import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.*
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
import ch.flyer.mobile.application.user.domain.model.*
import com.apollographql.apollo.api.Input
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * A getter, so the store is read from the current application each time it is used, not when
     * the test object is built.
     */
    private val local get() = (RuntimeEnvironment.getApplication() as FlyerApplication).userProfileLocal
    private val address = UserProfileAddress("Zurich", "CH", "8000", "Bahnhofstrasse 1")
    private val permissions = UserProfilePermissionsContact(email = true, phone = false)
    private val bikes = listOf(UserProfileBikeSetting(true))
    /**
     * Serves both as the stored fixture and as the expected result of mapping the GraphQL fragment
     * in the last test.
     */
    private val anna = UserProfileEntity("u1", "a@example.com", "Anna", "Muster", true, "http://a.png", address, bikes, "de", permissions)

    @Test
    fun localProfileIsKeptInTheAppsDatabaseAndAFailedInsertReachesTheCaller() = runBlocking {
        local.insertProfile(anna)
        // A second insert with the same id must fail, and the failure must reach the caller; the
        // first row stays unchanged.
        assertTrue(runCatching { local.insertProfile(anna.copy(firstName = "Twice")) }.isFailure)
        assertEquals(anna, local.getProfile())
        // Collects the name flow into a channel inside this runBlocking scope, so emissions are
        // received one by one; it is cancelled below, or runBlocking would wait for it forever.
        val names = local.getUserProfileName().produceIn(this)
        assertEquals("Anna", withTimeout(5_000) { names.receive() })
        local.updateProfile(anna.copy(firstName = "Berta"))
        // An update must push the new name through the flow that is already open.
        assertEquals("Berta", withTimeout(5_000) { names.receive() })
        names.cancel()
        // observeForever keeps the LiveData active so that it loads and updates its value, which
        // is then polled on the main looper.
        val live = local.getProfileLD().apply { observeForever {} }
        idleUntil { live.value?.firstName == "Berta" }
        local.updateProfileImage("http://b.png")
        // updateProfileImage takes only a URL and changes the stored profile's imageUrl.
        assertEquals("http://b.png", local.getProfile()!!.imageUrl)
        local.deleteProfile(anna)
        assertNull(local.getProfile())
        local.insertProfile(anna)
        // clearProfileDB empties the store without being given the entity, unlike deleteProfile.
        local.clearProfileDB()
        assertNull(local.getProfile())
    }

    @Test
    fun privacyScreenShowsImageTitleInTitilliumAndDescription() {
        val activity = Robolectric.buildActivity(ThirdPartyPrivacyActivity::class.java).setup().get()
        // The Compose view is the first child of the layout root; as RootForTest it exposes the
        // semantics owner.
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        // false requests unmerged nodes, so each text keeps its own node and its own layout
        // action.
        val nodes = (compose as RootForTest).semanticsOwner.getAllSemanticsNodes(false)
        // The first node with a content description is the image; the description is a list
        // holding one string.
        assertEquals(listOf("No privacy Settings"), nodes.firstNotNullOf { it.config.getOrNull(SemanticsProperties.ContentDescription) })
        // Each text node fills the passed list through its GetTextLayoutResult action.
        // Destructuring expects exactly the title first and the description second.
        val (title, description) = nodes.filter { SemanticsProperties.Text in it.config }.map { text ->
            mutableListOf<TextLayoutResult>().also { text.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput
        }
        assertEquals(activity.getString(R.string.empty_privacy_settings_title), title.text.text)
        // The title's family is three Titillium Web resource fonts in exactly this order; the
        // description sets no family.
        assertEquals(listOf(R.font.titilliumweb_light, R.font.titilliumweb_bold, R.font.titilliumweb_regular),
            (title.style.fontFamily as FontListFontFamily).fonts.map { (it as ResourceFont).resId })
        assertEquals(activity.getString(R.string.empty_privacy_settings_description), description.text.text)
        assertNull(description.style.fontFamily)
    }

    @Test
    fun graphQlProfileMapsToEntityDtoAndAnUpdateOfNamesAddressAndLanguageOnly() {
        val information = UserInformation(
            "u1", "a@example.com", "Anna", "Muster", true, "http://a.png", UserInformation.Address("Zurich", "CH", "8000", "Bahnhofstrasse 1"),
            listOf(UserInformation.UserBikeSetting(true), null), "de", UserInformation.Permissions(email = true, phone = false)
        )
        assertEquals(anna, UserProfileDto.fromUserInformation(information))
        // A null id is not defaulted: mapping throws NullPointerException.
        assertThrows(NullPointerException::class.java) { UserProfileDto.fromUserInformation(information.copy(id = null)) }
        val dto = anna.toDto()
        // An entity and a domain model with equal fields must map to equal DTOs.
        assertEquals(dto, UserProfile("u1", "a@example.com", "Anna", "Muster", true, "http://a.png", address, bikes, "de", permissions).toDto())
        val addressInput = AddressInput(Input.fromNullable("Zurich"), Input.fromNullable("CH"), Input.fromNullable("8000"), Input.fromNullable("Bahnhofstrasse 1"))
        // The update request carries only first name, last name, address and language, each
        // wrapped by Input.fromNullable; email, image, bikes and permissions stay out.
        assertEquals(
            UpdateUserProfileRequestInput(Input.fromNullable("Anna"), Input.fromNullable("Muster"), Input.fromNullable(addressInput), Input.fromNullable("de")),
            dto.toUpdateUserProfileRequestInput()
        )
    }
}
