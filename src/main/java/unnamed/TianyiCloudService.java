/*
 * Defines the calls a cloud-drive client must support: list, download, create folder and delete,
 * each able to throw TianyiException, plus release, which declares no exception.
 */
package unnamed;

import com.cn21.edrive.exception.TianyiException;
import com.cn21.edrive.model.TianyiFileEntry;

import java.util.List;

public interface TianyiCloudService {
    List<ResourceItem> listFiles() throws TianyiException;

    void download(String url, String destinationPath) throws TianyiException;

    TianyiFileEntry createFolder(String parentFolderId, String newFolderName) throws TianyiException;

    void delete(long resourceId) throws TianyiException;

    void release();
}
