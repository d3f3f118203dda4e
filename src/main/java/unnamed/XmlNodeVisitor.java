package unnamed;

import org.dom4j.Namespace;

/**
 * Visitor interface for XML nodes.
 */
public interface XmlNodeVisitor {
    /**
     * Visits the given Namespace node.
     *
     * @param node Namespace to visit
     */
    void visitNamespace(Namespace node);

    /**
     * Visits the given Attribute node.
     *
     * @param node Attribute to visit
     */
    void visitAttribute(AttributeNode node);

    /**
     * Visits the given CDATA node.
     */
    void visitCdata(CdataNode node);

    /**
     * Visits the given Comment node.
     */
    void visitComment(CommentNode node);

    /**
     * Visits the given Document node.
     */
    void visitDocument(DocumentNode node);

    /**
     * Visits the given DocumentType node.
     */
    void visitDocumentType(DocumentTypeNode node);

    /**
     * Visits the given Entity node.
     */
    void visitEntity(EntityNode node);

    /**
     * Visits the given ProcessingInstruction node.
     */
    void visitProcessingInstruction(ProcessingInstructionNode node);

    /**
     * Visits the given Text node.
     *
     * @param node text to visit
     */
    void visitText(TextNode node);

    /**
     * Visits the given Element node.
     */
    void visitElement(ElementNode node);
}
