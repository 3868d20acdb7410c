/*
 * Carries a downloaded file's name to CtmsCallback.onDownload.
 */
package ctms.sdk.remote.callback;

public class DownloadResult {
    public String fileName;
}
