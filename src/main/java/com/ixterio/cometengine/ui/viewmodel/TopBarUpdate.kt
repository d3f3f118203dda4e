/*
 * Rebuilds the top navigation bar node in the UI state only when setHiddenBarItems reports true; a
 * missing bar sets it to null.
 */
package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.flow.update

fun EditModuleVM.updateTopBar(hideBar: Boolean) {
    if (xmlStruct.setHiddenBarItems(hideBar)) {
        _uiStateFlow.update {
            it.copy(
                topNavigationBarNode = xmlStruct.getNavigationBar()?.let { barElement ->
                    ModuleCulVM().loadTopBarNode(barElement.asXML())
                }
            )
        }
    }
}
