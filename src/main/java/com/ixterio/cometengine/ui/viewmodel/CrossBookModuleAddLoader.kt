/*
 * Captures a module's XML and defers parsing: invoking it with a ModuleCulVM returns the
 * ModuleNode that VM builds from the XML, or null.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.ui.screen.XmlStruct

class CrossBookModuleAddLoader(
    private val moduleXml: XmlStruct.ModuleXml,
) : (ModuleCulVM) -> ModuleNode? {
    override fun invoke(vm: ModuleCulVM): ModuleNode? {
        return vm.loadModuleNode(
            moduleXml.xml,
        )
    }
}
