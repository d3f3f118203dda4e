/*
 * Builds a log message for a module addition with the number of new modules for the current book
 * and for other books, plus the book id; the string is built only when invoked.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.ui.screen.XmlStruct

class NewModuleAddLog(
    private val currentBookNewModuleList: List<XmlStruct.ModuleXml>,
    private val bookId: String,
    private val otherBookNewModuleList: List<XmlStruct.ModuleXml>
) : () -> String {
    override fun invoke(): String {
        return "onNewModuleAdd, currentBookModule size: " +
                "${currentBookNewModuleList.size}, " +
                "bookId: $bookId, " +
                "otherBookModule size: ${otherBookNewModuleList.size}"
    }
}
