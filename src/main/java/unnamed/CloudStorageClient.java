/*
 * Declares a remote file-store client: upload and download between a local and a remote path,
 * listing stored files as ResourceItems, deleting a remote file, and release; all but release can
 * throw PcsException.
 */
package unnamed;

import com.baidu.pcs.PcsUploadResult;
import com.baidu.pcs.exception.PcsException;

import java.util.List;

/**
 * 网盘接口
 */
public interface CloudStorageClient {
    String apiKey = "YOUR_BAIDU_API_KEY".toLowerCase();

    PcsUploadResult upload(String localFile, String remoteFile) throws PcsException;

    void download(String remoteFile, String localFile) throws PcsException;

    List<ResourceItem> listFiles() throws PcsException;

    void release();

    void delete(String remoteFile) throws PcsException;
}
