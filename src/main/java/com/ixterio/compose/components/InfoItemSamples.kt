package com.ixterio.compose.components

import unnamed.InfoItem

// Stand-in: the sample rows BookItemTest previews (card, student and leader identities), the first one selected.
internal val cardIdenti = InfoItem(id = "card", name = "card", role = "card")

internal val studentIdenti = InfoItem(id = "student", name = "student", role = "student")

internal val leaderIdenti = InfoItem(id = "leader", name = "leader", role = "leader")

internal val bookInfoTest = cardIdenti
