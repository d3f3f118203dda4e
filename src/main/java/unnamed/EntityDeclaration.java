/*
 * Holds one DTD entity declaration and renders it as markup text through toString. A leading
 * percent sign in the name marks a parameter entity and is written as a separate token, and the
 * public and system ids choose between the PUBLIC and SYSTEM forms.
 */
package unnamed;

import org.dom4j.dtd.Decl;

public class EntityDeclaration implements Decl {
    public String name;
    public String publicId;
    public String systemId;

    public EntityDeclaration(String name, String publicId, String systemId) {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    public String toString() {
        StringBuffer public_sb = new StringBuffer("<!ENTITY ");
        // name must not be null, or startsWith throws; the name "%ent" is written as "% ent".
        if(name.startsWith("%")) {
            (public_sb.append("% ")).append(name.substring(1));
        } else {
            public_sb.append(name);
        }

        // With publicId "p" and systemId "s" the result is <!ENTITY x PUBLIC "p" "s" >; with
        // neither id it is just <!ENTITY x>.
        if(this.publicId != null) {
            public_sb.append(" PUBLIC \"");
            public_sb.append(this.publicId);
            public_sb.append("\" ");
            if(this.systemId != null) {
                public_sb.append("\"");
                public_sb.append(this.systemId);
                public_sb.append("\" ");
            }
        } else if(this.systemId != null) {
            public_sb.append(" SYSTEM \"");
            public_sb.append(this.systemId);
            public_sb.append("\" ");
        }

        public_sb.append(">");
        return public_sb.toString();
    }
}
