/*
 * Commands the onboarding screen sends to its view model: the what's-new flag, done, and back on
 * the first page.
 */
package ch.flyer.mobile.application.ui.login.onboarding

sealed class OnBoardingCommand {
    data class OnWhatsNewState(val whatsNew: Boolean) : OnBoardingCommand()
    object OnMarkAsRead : OnBoardingCommand()
    object OnBackPressedOnRoot : OnBoardingCommand()
}
