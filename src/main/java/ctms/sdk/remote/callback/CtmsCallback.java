package ctms.sdk.remote.callback;

/**
 * The terminal-management service calls these back once an app has registered with it.
 */
public interface CtmsCallback {
    void onConnect(int error);

    void onReady();

    void onDownload(int error, DownloadResult ret);

    void onInstall(int error, InstallResult ret);

    void onGetTerminalInfo(int error);

    void onDiagnostic(int error);
}
