package com.beltezo.biz.setting.help.screen

import androidx.compose.ui.text.AnnotatedString

/**
 * A hot question: the post it opens and its label.
 */
class QuestionItem(val link: String, val label: () -> AnnotatedString)

data class QuestionCard(val questions: List<QuestionItem> = emptyList())

/**
 * The customer service bar at the foot of the help page.
 */
data class BottomBar(val title: String = "", val link: String = "")

data class UserFeedbackUiState(
    val questionCard: QuestionCard = QuestionCard(),
    val bottomBar: BottomBar = BottomBar()
)
