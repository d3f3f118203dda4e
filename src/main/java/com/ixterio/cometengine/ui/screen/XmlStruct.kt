/*
 * Edits the module layout of a parsed CUL document. Construction finds the ScrollView,
 * NavigationBar and ToolBar children under Body/NavigationScreen. The ScrollView's dom4j child
 * list becomes allElements, and that list is backed by the element, so edits to it change the
 * document. The add, merge, remove and swap methods each change allElements and then call
 * rebuildModules. That call refreshes `modules`, the snapshot list callers index into, so a
 * position taken from `modules` is only valid until the next edit. toXmlString serializes the
 * whole root with those edits applied.
 */
package com.ixterio.cometengine.ui.screen

import android.os.Parcel
import android.os.Parcelable
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.query.EmbedDataQuery
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import org.dom4j.DocumentException
import org.dom4j.tree.DefaultAttribute
import org.dom4j.tree.DefaultElement
import unnamed.AppLogger
import org.dom4j.DocumentHelper
import org.dom4j.io.XMLWriter
import unnamed.JsonUtils
import org.dom4j.Element
import org.dom4j.io.OutputFormat

/**
 * bookId is used in log messages and decides which removed modules get recorded in removedModules.
 */
class XmlStruct(private val bookId: String, val rootElement: Element) {

    /**
     * Empty when the root has no version attribute.
     */
    val version = rootElement.attributeValue("version") ?: ""

    /**
     * If Body or NavigationScreen is missing, element() yields null and construction fails with a
     * NullPointerException.
     */
    private val navigationScreen: Element = rootElement
        .element("Body")
        .element("NavigationScreen")

    /**
     * This list is backed by NavigationScreen, which lets setNavigationBar replace a child in
     * place.
     */
    private val navScreenElements = navigationScreen.elements()

    var modules: List<ModuleXml> = emptyList()
        private set

    /**
     * Only mergeModules fills this list. addModules does not record what it adds.
     */
    val addedModules = mutableListOf<ModuleXml>()
    /**
     * Filled by removeModule. mergeModules takes entries back out when the same id is merged in
     * again.
     */
    val removedModules = mutableListOf<ModuleXml>()

    /**
     * Holds the child's position in navScreenElements plus the element itself. It is null when
     * absent, and if the name repeats the last one wins.
     */
    private var navigationBar: Pair<Int, Element>? = null
    private var toolBar: Pair<Int, Element>? = null

    private val allElements: MutableList<Element>

    init {
        var elementsToEdit: MutableList<Element> = ArrayList()
        navScreenElements.forEachIndexed { index, it ->
            when (it.name) {
                "ScrollView" -> {
                    it.elementIterator()
                    elementsToEdit = it.elements()
                }
                "NavigationBar" -> {
                    navigationBar = index to it
                }
                "ToolBar" -> {
                    toolBar = index to it
                }
            }
        }
        // With no ScrollView this stays a detached empty list, so module edits never reach the
        // document.
        allElements = elementsToEdit
        rebuildModules()
    }

    /**
     * Each input goes through bindToBook, and its parsed root is appended after the existing
     * children. On any exception the error is logged and an empty list is returned. Elements
     * appended before the exception stay in place, and rebuildModules is not reached.
     */
    fun addModules(bookId: String, addModuleXmlList: List<ModuleXml>): List<ModuleXml> {
        return runCatching {
            val result = ArrayList<ModuleXml>()
            addModuleXmlList.forEach {
                val newModuleXml = it.bindToBook(bookId)
                val doc = DocumentHelper.parseText(newModuleXml.xml)
                allElements.add(doc.rootElement)
                result.add(newModuleXml)
            }
            rebuildModules()
            result
        }.onFailure {
            AppLogger.logException(TAG, it)
        }.getOrDefault(emptyList())
    }

    /**
     * A module whose id is already in removedModules cancels that removal instead of being counted
     * as added. For example, with removed [A], merging [A, B] leaves removed empty and added [B].
     * Every merged element is appended either way. Returns false and logs on any parse failure.
     */
    fun mergeModules(addModuleXmlList: List<ModuleXml>): Boolean {
        return runCatching {
            val map = removedModules.associateBy { it.id }
            addModuleXmlList.forEach {
                val doc = DocumentHelper.parseText(it.xml)
                allElements.add(doc.rootElement)
                if (map.containsKey(it.id)) {
                    removedModules.remove(map[it.id]!!)
                } else {
                    addedModules.add(it)
                }
            }
            rebuildModules()
            true
        }.onFailure {
            AppLogger.logException(TAG, it)
        }.getOrDefault(false)
    }

    /**
     * Bytes are turned back into text with the platform default charset. Any failure falls back to
     * dom4j's asXML().
     */
    fun toXmlString(): String {
        return runCatching {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val outFmt = OutputFormat.createCompactFormat().apply {
                encoding = "UTF-8"
            }
            val xMLWriter = XMLWriter(
                byteArrayOutputStream,
                outFmt
            )
            xMLWriter.write(rootElement)
            xMLWriter.flush()
            byteArrayOutputStream.toString()
        }.getOrElse {
            rootElement.asXML()
        }
    }

    /**
     * indexInXml counts every child, not only Module elements. So [Text, Module a, Module a,
     * Module b] gives a@1 and b@3. The second a is logged and left out of modules but stays in the
     * document. A module without an id counts as id "", so at most one such module is listed.
     */
    fun rebuildModules() {
        val referenceList = ArrayList<String>()
        val modules2 = ArrayList<ModuleXml>()
        allElements.forEachIndexed { index, it ->
            if (it.name == "Module") {
                val id = it.attributeValue("id") ?: ""
                val bookId = it.attributeValue("referrenceBookID") ?: ""
                if (!referenceList.contains(id)) {
                    referenceList.add(id)
                    modules2.add(ModuleXml(id, it.asXML(), bookId, index))
                } else {
                    AppLogger.logMessage(TAG, "Exist same id module: $id, bookId: ${this.bookId}")
                }
            }
        }
        modules = modules2
    }

    /**
     * moduleIndex is a position in modules, not in allElements. An out-of-range index, or a stale
     * indexInXml, returns false without changes.
     */
    fun removeModule(moduleIndex: Int): Boolean {
        return modules.getOrNull(moduleIndex)?.let {
            val count = allElements.size
            if (it.indexInXml in 0 until count) {
                allElements.removeAt(it.indexInXml)
                // Only modules with no reference book, this book's id, or reference-module status
                // go into removedModules.
                if (it.referrenceBookID.isEmpty() || it.referrenceBookID == bookId || it.isReferenceModule) {
                    removedModules.add(it)
                }
                rebuildModules()
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Unlike removeModule, this indexes modules directly, so an invalid position throws
     * IndexOutOfBoundsException.
     */
    fun swapModules(modulePos1: Int, modulePos2: Int): Boolean {
        val elements = allElements
        val module1 = modules[min(modulePos1, modulePos2)]
        val module2 = modules[max(modulePos1, modulePos2)]
        val count = elements.size
        val cond = if (module1.indexInXml in 0 until count && module2.indexInXml in 0 until count) {
            val ele1 = elements[module1.indexInXml]
            val ele2 = elements[module2.indexInXml]
            // Both elements are detached from their parent before being reinserted into the same
            // list.
            ele1.parent = null
            ele2.parent = null
            // The higher index is removed first so the lower one still points at module1. Because
            // modules are ordered by index, with indices 1 and 4 the steps run: remove 4, remove
            // 1, insert ele2 at 1, then insert ele1 at 4.
            allElements.removeAt(module2.indexInXml)
            allElements.removeAt(module1.indexInXml)
            allElements.add(module1.indexInXml, ele2)
            allElements.add(module2.indexInXml, ele1)
            rebuildModules()
            true
        } else {
            false
        }
        return cond
    }

    fun getNavigationBar() = navigationBar?.second

    /**
     * Returns true only when the stored "true"/"false" text actually changes. It returns false
     * when there is no navigation bar or the value already matches. The attribute is added or
     * replaced directly in the element's attribute list.
     */
    fun setHiddenBarItems(hideBar: Boolean): Boolean {
        val navigationBar = navigationBar
        return if (navigationBar != null) {
            if (navigationBar.second.attributeValue("hiddenBarItems") != hideBar.toString()) {
                var attrs = navigationBar.second.attributes()
                var index = attrs.indexOfFirst { it.name == "hiddenBarItems" }
                val attr = DefaultAttribute("hiddenBarItems", hideBar.toString())
                if (index == -1) {
                    attrs.add(attr)
                } else {
                    attrs[index] = attr
                }
                return true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * If no navigation bar was found at construction, copy on null leaves the field null and the
     * document is untouched.
     */
    fun setNavigationBar(element: Element) {
        val index = navigationBar?.first
        this.navigationBar = navigationBar?.copy(second = element)
        if (index != null && index in navScreenElements.indices) {
            navScreenElements[index] = element
        }
    }

    companion object {
        private const val TAG = "XmlStruct"
    }

    /**
     * Snapshot of one Module element. indexInXml is its position in allElements at rebuild time,
     * or -1 when not yet placed.
     */
    data class ModuleXml(
        val id: String,
        val xml: String,
        val referrenceBookID: String,
        val indexInXml: Int
    ) : Parcelable {

        /**
         * Throws DocumentException on malformed XML. Modules that already carry a referrenceBookID
         * come back unchanged.
         */
        @Throws(DocumentException::class)
        fun bindToBook(bookId: String): ModuleXml {
            val doc = DocumentHelper.parseText(xml)
            val referenceBookId = doc.rootElement.attributeValue("referrenceBookID")
            return if (referenceBookId.isNullOrEmpty()) {
                doc.rootElement.addAttribute("referrenceBookID", bookId)
                val newModuleId = UUID.randomUUID().toString().uppercase(Locale.ROOT)
                doc.rootElement.addAttribute("id", newModuleId)
                // The title card's Text value names its DataSource var by the same string. The
                // later textual replacement therefore gives both the same new id.
                val moduleTitleCard = DocumentHelper.parseText(
                    "<TitleCard id=\"F54D2606-8B16-465\" name=\"moduleTitleCard\" style=\"moduleTitle\"><Text name=\"title\" value=\"\$42210F9C-02BE-431.name\"/><DataSource id=\"C12DD8CD-2DE0-4973-B339-7083EFA476E4\" var=\"42210F9C-02BE-431\" vtable=\"book\" name=\"datasource\" type=\"CEAccountBookSummary\" displayName=\"账本统计 (本账本)\" accountBookID=\"615602143982092289\"><Data><![CDATA[[{\"income\":\"1000.00\",\"name\":\"我的账本\",\"secure_net_asset\":\"1000.00\",\"end_time_range\":\"1620995210\",\"secure_asset\":\"1000.00\",\"expense\":\"1000.00\",\"start_time_range\":\"1620995210\",\"balance\":\"1000.00\",\"secure_liability\":\"1000.00\"}]]]></Data><Query><![CDATA[{\"columns\":[{\"label\":\"起始时间戳\",\"placeholder\":\"1620995210\",\"name\":\"start_time_range\",\"type\":\"date\"},{\"label\":\"终止时间戳\",\"placeholder\":\"1620995210\",\"name\":\"end_time_range\",\"type\":\"date\"},{\"name\":\"oid\",\"label\":\"ID\",\"type\":\"string\"},{\"label\":\"账本名\",\"placeholder\":\"我的账本\",\"name\":\"name\",\"type\":\"string\"}],\"vtable\":\"book\"}]]></Query></DataSource></TitleCard>"
                )
                // Inserting before rebindElement runs means the title card's DataSource is rebound
                // and its var collected too.
                doc.rootElement.elements().add(0, moduleTitleCard.rootElement)
                val ids = mutableListOf<String>()
                rebindElement(doc.rootElement, bookId, ids)
                var xml = doc.rootElement.asXML()
                // bind TitleCard要用到的dataSource id
                ids.forEach { dataSourceId ->
                    val newId = UUID.randomUUID().toString().substring(0, 17).uppercase()
                    // Plain text replacement, so every occurrence changes, in attributes, text and
                    // CDATA alike.
                    xml = xml.replace(dataSourceId, newId, false)
                }
                // Swaps the template's placeholder book name for the owner configured for bookId.
                xml = xml.replace("我的账本", CulEngine.configSetting.getBookOwner(bookId), false)
                // -1 marks a module not yet placed; rebuildModules assigns the real position once
                // its element is in allElements.
                ModuleXml(newModuleId, xml, bookId, -1)
            } else {
                this
            }
        }

        val path = "/cul/module/$id"

        /**
         * Wraps the module in a CUL root and Body, using the engine's config version. It is parsed
         * on first access, so malformed xml throws there and not at construction.
         */
        val culXml by lazy {
            val rootElement = DocumentHelper.parseText(xml).rootElement
            val element = DefaultElement("CUL")
            element.addAttribute("version", CulEngine.configVersion)
            val body = DefaultElement("Body")
            body.add(rootElement)
            element.add(body)
            element.asXML()
        }

        /**
         * Modules produced by bindToBook contain the inserted title card, so they never count as
         * reference modules.
         */
        val isReferenceModule: Boolean
            get() = referrenceBookID.isNotEmpty() && !xml.contains("name=\"moduleTitleCard\"")

        /**
         * Depth first over child elements. `return@forEach` moves on to the next sibling, so the
         * children of a DataSource or EmbedData element are not visited, but its later siblings are.
         */
        fun rebindElement(
            parent: Element,
            bookId: String,
            ids: MutableList<String>
        ) {
            parent.elements().forEach {
                when (it.name) {
                    "DataSource" -> {
                        // accountBookID is overwritten on every DataSource. Its var is collected
                        // for the id replacement in bindToBook.
                        it.addAttribute("accountBookID", bookId)
                        val dataSourceVar = it.attributeValue("var")
                        if (!dataSourceVar.isNullOrEmpty()) {
                            ids.add(dataSourceVar)
                        }
                        return@forEach
                    }
                    "EmbedData" -> {
                        // If the JSON does not parse, the failure is logged and the element keeps
                        // its original content, because clearContent is never reached.
                        runCatching {
                            val embedDataQuery = JsonUtils.instance
                                .fromJson<EmbedDataQuery>(EmbedDataQuery::class.java, it.text)
                            it.clearContent()
                            it.addCDATA(JsonUtils.toJson(embedDataQuery.copy(accountBookID = bookId)))
                        }.onFailure {
                            AppLogger.logException(TAG, it)
                        }
                        return@forEach
                    }
                    "TransactionListCard", "TransactionListSortCard" -> {
                        // These regenerated ids are not added to ids, so no textual replacement
                        // follows them.
                        it.attribute("id")?.let { attribute ->
                            attribute.value = UUID.randomUUID().toString().substring(0, 17).uppercase()
                        }
                    }
                }
                rebindElement(it, bookId, ids)
            }
        }

        /**
         * The write order must match the read order in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(xml)
            dest.writeString(referrenceBookID)
            dest.writeInt(indexInXml)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ModuleXml> {
                // The non-null assertions hold because writeToParcel only writes the non-null
                // constructor strings.
                override fun createFromParcel(source: Parcel): ModuleXml {
                    return ModuleXml(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ModuleXml?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
