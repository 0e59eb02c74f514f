package ch.flyer.mobile.application.ui.settings.third_party_privacy.components

// No-op checked-change callback used by the privacy item preview
internal object PreviewPrivacyItemLambda: (Boolean) -> Unit {
    /**
     * Ignores the value, since a preview has no state to change.
     */
    override fun invoke(isChecked: Boolean) {
        return
    }
}
