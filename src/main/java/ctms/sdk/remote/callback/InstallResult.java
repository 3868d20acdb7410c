/*
 * Result passed to CtmsCallback.onInstall; it has no fields.
 */
package ctms.sdk.remote.callback;

public class InstallResult {
}
