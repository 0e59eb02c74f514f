/*
 * Tutorial data as the backend sends it, with a mapping from each page to the domain TutorialPage.
 */
package ch.flyer.mobile.application.core.data

import ch.flyer.mobile.application.domain.model.TutorialPage

data class TutorialDto(val tutorialSteps: List<TutorialPageDto>, val whatsNew: List<TutorialPageDto>)

data class TutorialPageDto(val position: Int, val title: String, val description: String, val imageUrl: String)

/**
 * Copies all four fields unchanged, in the same order.
 */
fun TutorialPageDto.toDomain() = TutorialPage(position, title, description, imageUrl)
