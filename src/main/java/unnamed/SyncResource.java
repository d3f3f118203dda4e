/*
 * Holds an external id, an external type and a resource URL, each with getters and setters;
 * toString prints all three.
 */
package unnamed;

/**
 * 可同步的资源
 */
public class SyncResource {

    public long externalPoid;

    public String externalType;

    public String resourceUrl;


    public long getExternalPoid() {
        return externalPoid;
    }

    public String getExternalType() {
        return externalType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setExternalPoid(long externalPoid) {
        this.externalPoid = externalPoid;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    /**
     * The URL is stored with a "fileSystem/" prefix, so "a.jpg" becomes "fileSystem/a.jpg". This
     * shares one field with setResourceUrl, so whichever setter runs last wins.
     */
    public void setFileSystemUrl(String fileSystemUrl) {
        this.resourceUrl = "fileSystem/" + fileSystemUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public String toString() {
        // The labels are spelled externalPOID and resourceURL, which differ from the field names.
        return "SyncResource [externalPOID=" + externalPoid
                + ", externalType="
                + externalType
                + ", resourceURL="
                + resourceUrl
                + "]";
    }
}
