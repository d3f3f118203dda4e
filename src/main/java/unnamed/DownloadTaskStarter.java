/*
 * Handles each download request by starting a new DownloadTask for that URL and file path.
 */
package unnamed;

public class DownloadTaskStarter extends AbstractShareDownloader {

    @Override
    public void downloadFile(String downloadUrl, String filePath, ShareCallback callback) {
        new DownloadTask(downloadUrl, filePath, callback).start();
    }
}
