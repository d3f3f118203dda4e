/*
 * Holds one module's XML and, when invoked with a ModuleCulVM, has that VM parse it into a
 * ModuleNode, which may be null.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.ui.screen.XmlStruct

internal class ConfigListModuleLoader(
    private val moduleXml: XmlStruct.ModuleXml,
) : (ModuleCulVM) -> ModuleNode? {
    override fun invoke(vm: ModuleCulVM): ModuleNode? {
        return vm.loadModuleNode(
            moduleXml.xml,
        )
    }
}
