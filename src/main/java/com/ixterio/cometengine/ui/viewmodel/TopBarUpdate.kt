package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.flow.update

fun EditModuleVM.updateTopBar(hideBar: Boolean) {
    // Rebuilds only when setHiddenBarItems returns true; a missing navigationBar clears the node.
    if (xmlStruct.setHiddenBarItems(hideBar)) {
        uiState.update {
            it.copy(
                topNavigationBarNode = xmlStruct.navigationBar?.let { barElement ->
                    ModuleCulVM().createTopNavBarNode(barElement.asXML())
                }
            )
        }
    }
}
