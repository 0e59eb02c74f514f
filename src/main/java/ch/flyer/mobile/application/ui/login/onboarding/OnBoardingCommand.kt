package ch.flyer.mobile.application.ui.login.onboarding

/** What the onboarding screen tells its view model. */
sealed class OnBoardingCommand {
    data class OnWhatsNewState(val whatsNew: Boolean) : OnBoardingCommand()
    object OnMarkAsRead : OnBoardingCommand()
    object OnBackPressedOnRoot : OnBoardingCommand()
}
